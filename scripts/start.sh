#!/bin/bash
# The start: builds the app, starts the backend stand-in (stubs/backend/BackendServer) on a free
# port of 127.0.0.1 with a data folder, points the app's server settings at it and starts the app
# in Robolectric at SplashActivity as a first launch: the privacy dialog is agreed to, MainActivity
# opens and its home page fills from the folder. Prints every request the app sends and the texts on
# each screen, and writes a PNG of each screen to target/screens/.
# Usage: scripts/start.sh [DATA_FOLDER]   (default src/test/resources/backend)
# Surefire hands the -D user property on to the test JVM, where StartPathTest reads "backend.data".
set -euo pipefail
data=${1:-src/test/resources/backend}
[ -d "$data" ] && data=$(cd "$data" && pwd)
cd "$(dirname "$0")/.."
exec mvn -q -B test -Dtest=StartPathTest -Dbackend.data="$data"
