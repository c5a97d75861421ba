-- The project's XMPP server: Debian's prosody, for local runs and tests (a served package, not a
-- stand-in). Loopback only, no TLS, plain authentication, in-band registration, one pubsub
-- component for the course nodes. Everything it writes goes under $RUIDAO_PROSODY_DIR (set by
-- prosody.sh: /tmp/ruidao-prosody-<uid> by default), so it runs as a normal user and leaves /etc alone.
-- The app's XMPP domain is the login reply's "domain" (stubs/server/seed.json: localhost).

local dir = os.getenv("RUIDAO_PROSODY_DIR") or "/tmp/ruidao-prosody"

run_as_root = true -- some CI machines run everything as root; harmless otherwise
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir .. "/certs"

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(os.getenv("RUIDAO_PROSODY_PORT") or "5222") }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
-- the back-end stand-in logs in as this account to set passwords, send system messages and
-- create the course nodes (only admins may create pubsub nodes in prosody 0.12)
admins = { "ruidao-admin@localhost" }

modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "admin_adhoc", "posix" }
modules_disabled = { "s2s", "tls" }

VirtualHost "localhost"

Component "pubsub.localhost" "pubsub"
	pubsub_max_items = 256
