#!/bin/bash
# Links the app's res with the libraries' res (unpacked by libs/) through Debian's aapt, making the
# R classes and the resource APK that Robolectric loads, and the test config that points at it.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$root/target"
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=com.jallelin.common
for dir in "$root"/libs/target/aar/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$out/aar-res/$name"
  # aapt v1 rejects <id name="x"/>, a format on a framework attr, a repeated <attr> in one
  # declare-styleable and a forward "@id/" in layouts; patch the copies before linking.
  find "$out/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
  find "$out/aar-res/$name" -name '*.xml' -path '*values*' -exec python3 "$root/build/dedupe-attrs.py" {} +
  find "$out/aar-res/$name" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$out/aar-res/$name")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" --extra-packages "$packages" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.telderix.jdcjcgwzniu
PROPS
