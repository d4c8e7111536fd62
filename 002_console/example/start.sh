#!/bin/sh
# What "node start" runs: starts the node in the background. The node here is the plain stand-in
# for the node (main server), which is not part of this code; build it first (mvn package).
cd "$(dirname "$0")/../../stubs/node/main" || exit 1
OPENS=$(sed -n 's|.*<fst.opens>\(.*\)</fst.opens>.*|\1|p' ../../../pom.xml)
nohup java $OPENS -cp "../../target/classes:$(cat ../../target/classpath.txt)" com.misaria.stubs.node.StandInNode \
  > node.log 2>&1 < /dev/null &
for i in 1 2 3 4 5 6 7 8 9 10; do
  sleep 1
  grep -q listening node.log && { cat node.log; exit 0; }
  kill -0 $! 2>/dev/null || { cat node.log; exit 1; }
done
cat node.log; exit 1
