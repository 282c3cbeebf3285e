#!/usr/bin/env python3
"""Run from the project's root (a developer's tool, not part of the build). Takes candidate files off not-built.txt, compiles, puts back every file that
has an error, and repeats until the build compiles. Candidates: paths under src/main/java given as args,
or `--part NAME` (all app files of that part in ../shared/analysis/files.tsv), or `--all` (every app file
on the list). Library copies (kind lib) are never candidates. Prints what came off. Logs: /tmp/try_build_<pid>_N.log"""
import os, re, subprocess, sys
tsv_path = next(p for p in ('../shared/analysis/files.tsv', '/work/shared/analysis/files.tsv') if os.path.exists(p))
tsv = [l.rstrip('\n').split('\t') for l in open(tsv_path)][1:]
lib = {r[0].replace('src/main/java/', '') for r in tsv if r[2] == 'lib'}
notbuilt = [l.strip() for l in open('not-built.txt') if l.strip()]
args = sys.argv[1:]
if args[:1] == ['--part']:
    cands = {r[0].replace('src/main/java/', '') for r in tsv if r[1] == args[1] and r[2] != 'lib'}
elif args[:1] == ['--all']:
    cands = set(notbuilt) - lib
else:
    cands = set(args)
cands = (cands & set(notbuilt)) - lib
base = lambda f: re.sub(r'(\.\d+)?\.(java|kt)$', '', f)
built = {base(r) for r in (os.path.relpath(os.path.join(d, f), 'src/main/java') for d, _, fs in os.walk('src/main/java') for f in fs) if r not in notbuilt}
cands = {f for f in cands if base(f) not in built}  # a second copy of a built class stays off
excluded = set(notbuilt) - cands
pat = re.compile(r'target/built-src/([^:\s\[]+\.(?:java|kt))')
for it in range(30):
    open('not-built.txt', 'w').write(''.join(f + '\n' for f in notbuilt if f in excluded))
    subprocess.run(['rm', '-rf', 'target/classes', 'target/built-src'])  # no stale classes
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    log = f'/tmp/try_build_{os.getpid()}_{it}.log'
    open(log, 'w').write(out)
    bad = {m.group(1) for l in out.splitlines() if '[ERROR]' in l or l.startswith('e: ') for m in pat.finditer(l)} & set(notbuilt)
    print(f'iteration {it}: rc {r.returncode}, {len(bad - excluded)} files with errors ({log})', flush=True)
    if r.returncode == 0:
        break
    if not bad - excluded:
        print('build fails without naming a candidate file: see', log)
        excluded = set(notbuilt)  # restore the list
        open('not-built.txt', 'w').write(''.join(f + '\n' for f in notbuilt))
        sys.exit(1)
    excluded |= bad
off = sorted(set(notbuilt) - excluded)
print(f'{len(off)} files came off not-built.txt:')
print('\n'.join(off))
