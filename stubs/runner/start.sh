#!/usr/bin/env bash
# Starts the program: the backend replacement and the app under Robolectric (see AppStart.kt); prints the screen.
# Usage: stubs/runner/start.sh [answer[,answer…]]   e.g. stubs/runner/start.sh 同意   (clicks "同意" in the first dialog)
set -euo pipefail
cd "$(dirname "$0")/../.."
shot=""; [ "$(uname -m)" = x86_64 ] && shot="-Drobolectric.graphicsMode=NATIVE -Dapp.screenshot=$PWD/target/screen.png"
mvn -B -q -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dapp.answer="${1:-}" -Dapp.report="$PWD/target/screen.txt" $shot >/dev/null 2>target/start.log \
  || { cat target/start.log; exit 1; }
cat target/screen.txt
