#!/usr/bin/env bash
# Starts the app as its users run it here: prosody (stubs/prosody), the back-end replacement
# (stubs/server) on a loopback port, then Robolectric as the host (stubs/host/com/neusoft/ruidao/host/AppHost.java) on the
# launcher from the manifest, which follows each activity the app starts and writes the screen
# reached to target/host/<Activity>.png.
# Usage: stubs/host/run.sh [user password]      e.g. stubs/host/run.sh zhangsan 123456
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${HOST_PORT:-8090}
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host.classpath
# IM: the XMPP server (prosody with the config in stubs/prosody), before the back-end, which makes its accounts
stubs/prosody/prosody.sh start
java -cp "target/test-classes:target/classes:$(cat target/host.classpath)" \
	com.neusoft.ruidao.stubserver.StubServer "$port" &
server=$!
trap 'kill $server; stubs/prosody/prosody.sh stop' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do kill -0 $server; sleep 0.2; done
args=(-Druidao.server=http://127.0.0.1:"$port")
[ $# -ge 1 ] && args+=(-Dhost.user="$1" -Dhost.password="${2:-}")
mvn -q -B surefire:test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
