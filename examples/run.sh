#!/bin/sh
# Runs one of the framework examples (build first: mvn package): service | quartz | configuration | logger, then its input.
here=$(cd "$(dirname "$0")" && pwd)
OPENS=$(sed -n 's|.*<fst.opens>\(.*\)</fst.opens>.*|\1|p' "$here/../pom.xml")
cd "$here/node/main" || exit 1
exec java $OPENS -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" com.misaria.examples.ExamplesMain "$@"
