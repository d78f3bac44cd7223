#!/bin/bash
# Unzips each copied AAR: its classes.jar and libs/*.jar into this module's target/classes, its
# res/ and AndroidManifest.xml into target/aar/<name>/ for the app's aapt step.
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes
for f in aar-files/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "aar/$name"
  unzip -q -o "$f" -d "aar/$name"
  for j in "aar/$name"/classes.jar "aar/$name"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes
  done
  rm -rf "aar/$name"/classes.jar "aar/$name"/libs "aar/$name"/jni
done
