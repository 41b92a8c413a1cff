#!/usr/bin/env python3
"""Writes the compiler plugin's <includes> in pom.xml from a list of source
files (one a line, as tools/fixpoint.py prints them): a folder whose sources
are all in the list becomes one folder/** pattern.
Usage: tools/includes.py LIST"""
import os, re, sys
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
roots = ["src/main/java", "stubs/java"]
listed = {l.strip() for l in open(sys.argv[1]) if l.strip()}
rel = set()
for f in listed:
    for r in roots:
        if f.startswith(r + "/"):
            rel.add(f[len(r) + 1:])
def sources(d):
    out = set()
    for r in roots:
        for dp, _, fs in os.walk(os.path.join(r, d)):
            out.update(os.path.relpath(os.path.join(dp, f), r) for f in fs if f.endswith(".java"))
    return out
patterns = []
def walk(d):
    s = sources(d)
    if s and s <= rel:
        patterns.append(d + "/**")
        return
    names = set()
    for r in roots:
        p = os.path.join(r, d)
        if os.path.isdir(p):
            names.update(os.listdir(p))
    for n in sorted(names):
        sub = d + "/" + n if d else n
        if n.endswith(".java"):
            if sub in rel:
                patterns.append(sub)
        elif any(os.path.isdir(os.path.join(r, sub)) for r in roots):
            if sources(sub) & rel:
                walk(sub)
walk("")
block = "".join(f"            <include>{p}</include>\n" for p in ["**/R.java"] + patterns)
pom = open("pom.xml").read()
pom = re.sub(r"(<includes>\n).*?(\s*</includes>)", lambda m: m.group(1) + block.rstrip("\n") + m.group(2), pom, count=1, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(patterns)} patterns for {len(rel)} files")
