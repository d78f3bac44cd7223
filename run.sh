#!/bin/bash
# ./run.sh test    installs what the build needs, builds, and runs all tests
# ./run.sh start   the same install, then starts the app under Robolectric (see README)
set -e
cd "$(dirname "$0")"

install() {
  if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  fi
  mvn -B -q -f libs/pom.xml install
}

case "${1:-test}" in
  test)
    install
    mvn -B test
    ;;
  start)
    install
    mvn -B -q test -Dtest=StartApp
    ;;
  *)
    echo "usage: ./run.sh test|start" >&2
    exit 2
    ;;
esac
