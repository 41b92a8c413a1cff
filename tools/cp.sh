#!/usr/bin/env bash
# Writes target/cp-main.txt: the main class path (jars only; the AARs' classes are
# unpacked into target/classes) for tools/check.sh and tools/fixpoint.py.
cd "$(dirname "$0")/.." && mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -DincludeScope=compile >/dev/null
tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd: > target/cp-main.txt
