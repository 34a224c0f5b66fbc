#!/usr/bin/env bash
# bash run.sh        builds the app and runs all its tests
# bash run.sh start  starts the app: its launcher activity, created in Robolectric, shows its first screen
# Either way the stub server (stubs/server/Server.java) serves the app's hosts on 127.0.0.1:443 meanwhile,
# with a keystore made here; stubs/hosts and that keystore point the test JVM at it (pom.xml, surefire's argLine).
set -eu
cd "$(dirname "$0")"
mkdir -p target
rm -f target/stub.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=stub \
    -ext SAN=dns:api.novel-app.example,dns:novels-app.example,dns:novels.example,dns:localhost \
    -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
java stubs/server/Server.java stubs/server/data.tsv target/stub.p12 changeit > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q listening target/stub-server.log; do
    kill -0 $server 2>/dev/null || { cat target/stub-server.log; exit 1; }
    sleep 0.2
done
if [ "${1:-test}" = start ]; then
    mvn -B -q test -Dtest=StartApp
else
    mvn -B test
fi
