#!/usr/bin/env bash
# Starts or stops the project's prosody (stubs/prosody/prosody.cfg.lua) as the current user.
#   stubs/prosody/prosody.sh start   fresh data in $RUIDAO_PROSODY_DIR (default /tmp/ruidao-prosody-<uid>),
#                                    waits until it listens on 127.0.0.1:5222
#   stubs/prosody/prosody.sh stop
set -eu
here=$(cd "$(dirname "$0")" && pwd)
export RUIDAO_PROSODY_DIR=${RUIDAO_PROSODY_DIR:-${TMPDIR:-/tmp}/ruidao-prosody-$(id -u)}
mkdir -p "$RUIDAO_PROSODY_DIR"
export RUIDAO_PROSODY_DIR=$(cd "$RUIDAO_PROSODY_DIR" && pwd)
port=${RUIDAO_PROSODY_PORT:-5222}
pidfile=$RUIDAO_PROSODY_DIR/prosody.pid
case "${1:-}" in
start)
	if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then
		echo "prosody already running (pid $(cat "$pidfile"))"; exit 0
	fi
	rm -rf "$RUIDAO_PROSODY_DIR/data"
	mkdir -p "$RUIDAO_PROSODY_DIR/data" "$RUIDAO_PROSODY_DIR/certs"
	rm -f "$RUIDAO_PROSODY_DIR/prosody.log"
	prosody --config "$here/prosody.cfg.lua" -F >"$RUIDAO_PROSODY_DIR/console.log" 2>&1 &
	started=$!
	log=$RUIDAO_PROSODY_DIR/prosody.log
	for _ in $(seq 1 100); do
		kill -0 "$started" 2>/dev/null || break
		if grep -q "Failed to open server port" "$log" 2>/dev/null; then
			kill "$started"; break
		fi
		if grep -q "Activated service 'c2s' on \[127.0.0.1\]:$port" "$log" 2>/dev/null; then
			echo "prosody listening on 127.0.0.1:$port (pid $started)"; exit 0
		fi
		sleep 0.1
	done
	echo "prosody did not start; see $RUIDAO_PROSODY_DIR/console.log and prosody.log" >&2
	cat "$RUIDAO_PROSODY_DIR/console.log" >&2 || true
	exit 1
	;;
stop)
	if [ -f "$pidfile" ]; then
		pid=$(cat "$pidfile")
		kill "$pid" 2>/dev/null || true
		for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
		rm -f "$pidfile"
	fi
	;;
*)
	echo "usage: $0 start|stop" >&2; exit 2
	;;
esac
