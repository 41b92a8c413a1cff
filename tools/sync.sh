#!/usr/bin/env bash
# Recomputes the set of sources that compile (tools/fixpoint.py), writes the rest into
# pom.xml's excludes, and builds. Usage: tools/sync.sh
set -e
cd "$(dirname "$0")/.."
mvn -q -DskipTests generate-sources
[ -f target/cp-main.txt ] || bash tools/cp.sh
python3 tools/fixpoint.py target/cp-main.txt > target/fixpoint.txt
python3 tools/includes.py target/fixpoint.txt
mvn -q -DskipTests compile
