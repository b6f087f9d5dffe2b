#!/bin/bash
# Starts the app: the API stand-in on a data folder (default: its sample), then SplashActivity under Robolectric as the
# launcher starts it, for a user who logged in before; follows the screens it opens and prints the visible texts of
# the one it reaches (saved with its picture as target/launch.txt and target/launch.png) and the requests the app sent.
# Usage: ./run.sh [dataDir] [port]
set -e
cd "$(dirname "$0")"
data=${1:-stubs/api-server/sample}
port=${2:-8080}
mkdir -p target
java stubs/api-server/ApiServer.java "$data" "$port" > target/api-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q "api-server on" target/api-server.log; do kill -0 $server; sleep 0.5; done
mvn -B -q test -Dtest=Launch -Dcalistar.baseUrl=http://127.0.0.1:$port/
echo "== screen reached and its texts (target/launch.txt, target/launch.png)"
cat target/launch.txt
echo
echo "== requests (target/api-server.log)"
cat target/api-server.log
