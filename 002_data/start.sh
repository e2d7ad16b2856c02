#!/bin/sh
# Starts the VirWi server (main.Main) in the current directory, which keeps data/.
# Build it first at the repository root: mvn -B verify
dir=$(cd "$(dirname "$0")" && pwd)
exec java -cp "$dir/target/classes:$dir/target/lib/*" main.Main "$@"
