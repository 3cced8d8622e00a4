#!/usr/bin/env bash
# Starts the library as a host app would: the stand-in push server with the sample pushes, then the
# host example (src/test/java/com/android/hundsup/example/HostExample.java) under Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/push_server.py stubs/sample/pushes.json &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
