#!/usr/bin/env bash
# The scheduler server (PosGlueHttpServerLauncher): runs the jobs sent to it, see README.md.
#   app/scheduler.sh [port]     the port defaults to glue.scheduler.server.port
# Build first with: mvn -B -q package -DskipTests
cd "$(dirname "$0")/.." || exit 1
exec java ${1:+-Dglue.scheduler.server.port=$1} -cp "app/target/classes:app/target/lib/*" com.bravatro.glue.schedule.PosGlueHttpServerLauncher
