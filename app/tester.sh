#!/usr/bin/env bash
# The console tester (TestMain): one request a line on standard input, see README.md.
# Build first with: mvn -B -q package -DskipTests
cd "$(dirname "$0")/.." || exit 1
exec java -DServer.Type=DEV -cp "app/target/classes:app/target/lib/*" com.zentalin.glue.sample.TestMain "$@"
