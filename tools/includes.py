#!/usr/bin/env python3
"""Writes the compiler plugin's <excludes> in pom.xml from a list of the sources
that compile (one a line, as tools/fixpoint.py prints them): every source under
the source roots that is not in the list is excluded, so that new files come
into the build by themselves. Usage: tools/includes.py LIST"""
import os, re, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
roots = ["src/main/java", "stubs/java"]
listed = {l.strip() for l in open(sys.argv[1]) if l.strip()}
out = []
for r in roots:
    for dp, _, fs in os.walk(r):
        for f in fs:
            p = os.path.join(dp, f)
            if f.endswith(".java") and p not in listed:
                out.append(os.path.relpath(p, r))
block = "".join(f"            <exclude>{p}</exclude>\n" for p in sorted(out))
pom = open("pom.xml").read()
pom = re.sub(r"\s*<includes>.*?</includes>", "", pom, count=1, flags=re.S)
if "<excludes>" not in pom:
    pom = pom.replace("<compilerArgs>", "<excludes>\n          </excludes>\n          <compilerArgs>", 1)
pom = re.sub(r"(<excludes>\n).*?</excludes>", lambda m: m.group(1) + block + "          </excludes>", pom, count=1, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(out)} sources left out")
