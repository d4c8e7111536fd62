#!/bin/sh
# Starts the control console on this example working directory (build first: mvn package).
# No arguments: the interactive terminal; arguments: one command, and its exit code.
here=$(cd "$(dirname "$0")" && pwd)
OPENS=$(sed -n 's|.*<fst.opens>\(.*\)</fst.opens>.*|\1|p' "$here/../../pom.xml")
exec java $OPENS -Dcontrol.working.directory="$here" \
  -Dcontrol.configuration.file="$here/control/configuration/control.yml" \
  -cp "$here/../target/classes:$(cat "$here/../target/classpath.txt")" \
  com.misaria.console.runner.impl.ControlConsoleRunner "$@"
