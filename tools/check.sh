#!/usr/bin/env bash
# Compiles the given sources against the build's class path and target/classes,
# with an empty source path (so only what is named or already built is seen).
# Run `mvn -q -DskipTests compile` once first. Usage: tools/check.sh FILE.java...
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d) empty=$(mktemp -d)
javac -source 8 -target 8 -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 2000 -d "$out" \
  -cp "$(cat "$base/target/cp-main.txt"):$base/target/classes" -sourcepath "$empty" "$@"
rc=$?; rm -rf "$out" "$empty"; exit $rc
