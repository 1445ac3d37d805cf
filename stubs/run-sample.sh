#!/usr/bin/env bash
# Starts Main on the stand-ins, all on this machine: the two databases as H2 files in
# MODE=MSSQLServer (target/sample/), made from the shipped schema and the sample rows in stubs/, and
# the website stand-in (stubs/WebsiteStub.java) with stubs/catalog.txt. Prints the rows afterwards.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:target/test-classes:$(cat target/classpath.txt)"
rm -rf target/sample
for db in Store_Master R4W_primary; do
  for script in "src/main/resources/$db.sql" "stubs/$db-sample.sql"; do
    java -cp "$cp" org.h2.tools.RunScript -url "jdbc:h2:./target/sample/$db;MODE=MSSQLServer" -user sa -script "$script"
  done
done
java -cp "$cp" WebsiteStub "$port" stubs/catalog.txt &
stub=$!
trap 'kill $stub' EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.2; done
java -cp "$cp" -DWEB_URL="http://localhost:$port/" \
  -DM_DSN="jdbc:h2:./target/sample/Store_Master;MODE=MSSQLServer" -DM_password= \
  -DR_DSN="jdbc:h2:./target/sample/R4W_primary;MODE=MSSQLServer" -DR_password= Main
java -cp "$cp" org.h2.tools.Shell -url "jdbc:h2:./target/sample/Store_Master;MODE=MSSQLServer" -user sa \
  -sql "SELECT id, sku, on_website, is_processed FROM product_updates ORDER BY id"
