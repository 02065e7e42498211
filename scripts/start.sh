#!/usr/bin/env bash
# Starts the stand-in backend on this machine, then the app in Robolectric (its host here) from
# the manifest's launcher, and prints the screen it lands on. PORT picks the backend's port.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8090}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
java -cp "target/test-classes:$(cat target/classpath.txt)" standin.StandInServer "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
mvn -q -B surefire:test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstandin.url="http://127.0.0.1:$port/" -Dqiniu.up_host="127.0.0.1:$port/__storage/"
