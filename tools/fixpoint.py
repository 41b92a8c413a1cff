#!/usr/bin/env python3
"""Finds the largest set of sources that compiles on its own: compiles the
candidates with an empty source path, drops each file javac reports an error
in, and repeats until none is left. Prints the set to stdout.
Usage: tools/fixpoint.py CLASSPATH_FILE [candidate files...]  (default: all)"""
import os, re, subprocess, sys, tempfile
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
cp = open(sys.argv[1]).read().strip() + ":target/classes"
roots = ["src/main/java", "stubs/java", "target/generated-sources/r"]
if len(sys.argv) > 2:
    files = set(sys.argv[2:])
else:
    files = set()
    for r in roots:
        for d, _, fs in os.walk(r):
            files.update(os.path.join(d, f) for f in fs if f.endswith(".java"))
empty = tempfile.mkdtemp()
out = tempfile.mkdtemp()
err_re = re.compile(r"^(\S+\.java):\d+: error:", re.M)
while True:
    with open(os.path.join(empty, "args"), "w") as f:
        f.write("\n".join(sorted(files)))
    p = subprocess.run(["javac", "-J-Xmx6g", "-source", "8", "-target", "8", "-nowarn", "-proc:none",
                        "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-encoding", "UTF-8", "-d", out, "-cp", cp,
                        "-sourcepath", empty, "@" + os.path.join(empty, "args")],
                       capture_output=True, text=True)
    bad = {os.path.relpath(m) for m in err_re.findall(p.stdout + p.stderr)}
    bad &= files
    sys.stderr.write(f"{len(files)} files, {len(bad)} with errors\n")
    if os.environ.get("FIXPOINT_VERBOSE"):
        sys.stderr.write("".join(f"  {b}\n" for b in sorted(bad)))
    if not bad:
        if p.returncode != 0:
            sys.stderr.write((p.stdout + p.stderr)[-3000:])
        break
    files -= bad
print("\n".join(sorted(files)))
