#!/usr/bin/env bash
# The uCUBE4 gateway stand-in (gwServer): records the telegrams sent to it, see README.md.
#   app/ucube4-gateway.sh [port]     the port defaults to ucube4.gateway.port
# Build first with: mvn -B -q package -DskipTests
cd "$(dirname "$0")/.." || exit 1
exec java -cp "app/target/classes:app/target/lib/*" ucube4.gwserver.GwServer "$@"
