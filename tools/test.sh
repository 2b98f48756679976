#!/usr/bin/env bash
# The README's test command: installs Debian's aapt and framework resources, builds, runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res python3
fi
mvn -B test "$@"
