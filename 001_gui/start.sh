#!/bin/sh
# Starts the VirWi client (main.Main) in the current directory, which keeps config, vmctrc.log
# and the server certificate file (cert by default).
# Build it first at the repository root: mvn -B verify
dir=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$dir/target/classes:$dir/target/lib/*" main.Main "$@"
