#!/usr/bin/env bash
# The web app in Jetty (app/jetty.xml) on web.host:web.port of glue.properties; name=value
# arguments override them, e.g. app/web.sh web.port=9090. Build first with:
# mvn -B -q package -DskipTests
cd "$(dirname "$0")/.." || exit 1
exec java -Dglue.log4j.config=app/log4j-web.xml -DServer.Type=DEV -cp "app/target/classes:app/target/lib/*" \
	org.eclipse.jetty.xml.XmlConfiguration app/target/classes/glue.properties app/jetty.xml "$@"
