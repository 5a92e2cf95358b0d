#!/usr/bin/env python3
"""Build helper: finds the files of src/main/java that don't compile yet and writes them into
pom.xml's exclude list (between the EXCLUDES markers). Files listed under "<!-- kept out: ... -->"
comments above the markers stay out. Run after `mvn initialize` (R and the AARs are needed).

  python3 scripts/excludes.py            recompute the list and write it into pom.xml (and the
                                         manifest's components, scripts/manifest.py)
  python3 scripts/excludes.py --check    print the errors of the files now in the build
  python3 scripts/excludes.py --try F..  also try to bring files F (paths or globs) in, print their errors
  python3 scripts/excludes.py --why F..  recompute without writing; print why files F (globs) stay out
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(ROOT, "pom.xml")
SRC = "src/main/java/"
BEGIN, END = "<!-- EXCLUDES BEGIN -->", "<!-- EXCLUDES END -->"


def classpath():
    cpf = os.path.join(ROOT, "target/cp.txt")
    if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime(POM):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                        "-Dmdep.outputFile=" + cpf], cwd=ROOT, check=True)
    cp = open(cpf).read().strip().split(":")
    cp += glob.glob(os.path.join(ROOT, "target/aar/*/classes.jar")) + glob.glob(os.path.join(ROOT, "target/aar/*/libs/*.jar"))
    return ":".join(p for p in cp if "aar-files" not in p)


def pom_lists():
    text = open(POM).read()
    head, rest = text.split(BEGIN)
    body, tail = rest.split(END)
    kept = set(re.findall(r"<exclude>(.*?)</exclude>", head.split("<excludes>")[-1]))
    return text, kept, set(re.findall(r"<exclude>(.*?)</exclude>", body))


def sources():
    out = []
    for d, _, fs in os.walk(os.path.join(ROOT, SRC)):
        out += [os.path.relpath(os.path.join(d, f), os.path.join(ROOT, SRC)) for f in fs if f.endswith(".java")]
    return sorted(out)


def extra_sources():
    out = []
    for base in ("stubs/src", "target/generated-sources/r"):
        for d, _, fs in os.walk(os.path.join(ROOT, base)):
            out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return out


def compile_errors(files, cp, keep=None):
    with tempfile.TemporaryDirectory() as tmp:
        if keep:
            tmp = keep
            os.makedirs(tmp, exist_ok=True)
        lst = os.path.join(tmp, "files")
        with open(lst, "w") as f:
            f.write("\n".join([os.path.join(ROOT, SRC, x) for x in files] + extra_sources()))
        r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-source", "8", "-target", "8",
                            "-Xmaxerrs", "100000", "-implicit:none", "-proc:none", "-cp", cp, "-d", tmp, "@" + lst],
                           capture_output=True, text=True)
    errs = {}
    stub_errors = []
    cur = None
    for line in r.stderr.splitlines():
        m = re.match(r"^(/\S+\.java):(\d+): error: (.*)", line)
        if m:
            path = m.group(1)
            if path.startswith(os.path.join(ROOT, SRC)):
                cur = os.path.relpath(path, os.path.join(ROOT, SRC))
                errs.setdefault(cur, []).append(m.group(2) + ": " + m.group(3))
            else:
                cur = None
                stub_errors.append(line)
        elif cur and line.strip().startswith("symbol:"):
            errs[cur][-1] += " (" + line.strip()[7:].strip() + ")"
    return errs, stub_errors, r.stderr


TBEGIN, TEND = "<!-- TEST EXCLUDES BEGIN -->", "<!-- TEST EXCLUDES END -->"


def test_excludes(main_out, cp):
    """Test files that don't compile against the main classes now in the build."""
    import shutil
    classes = os.path.join(ROOT, "target/excludes-classes")
    shutil.rmtree(classes, ignore_errors=True)
    files = [f for f in sources() if f not in main_out]
    errs, _, _ = compile_errors(files, cp, keep=classes)
    if errs:
        sys.exit("main sources don't compile")
    tcpf = os.path.join(ROOT, "target/test-cp.txt")
    if not os.path.exists(tcpf) or os.path.getmtime(tcpf) < os.path.getmtime(POM):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=test",
                        "-Dmdep.outputFile=" + tcpf], cwd=ROOT, check=True)
    tcp = classes + ":" + cp + ":" + open(tcpf).read().strip()
    tests = []
    for base in ("src/test/java", "stubs/backend", "stubs/host"):
        for d, _, fs in os.walk(os.path.join(ROOT, base)):
            tests += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    out = set()
    while True:
        with tempfile.TemporaryDirectory() as tmp:
            lst = os.path.join(tmp, "files")
            open(lst, "w").write("\n".join(t for t in tests if t not in out))
            r = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-source", "8", "-target", "8",
                                "-Xmaxerrs", "100000", "-proc:none", "-cp", tcp, "-d", tmp, "@" + lst],
                               capture_output=True, text=True)
        bad = set(m.group(1) for m in re.finditer(r"^(/\S+\.java):\d+: error:", r.stderr, re.M))
        if not bad:
            return sorted(os.path.relpath(t, os.path.join(ROOT, "src/test/java")) for t in out)
        if any(not b.startswith(os.path.join(ROOT, "src/test/java")) for b in bad):
            print(r.stderr[-5000:])
            sys.exit("backend or host stand-in doesn't compile")
        out |= bad


def fixpoint(start_out, cp, verbose=True, why=None):
    out = set(start_out)
    all_files = sources()
    rnd = 0
    while True:
        rnd += 1
        files = [f for f in all_files if f not in out]
        errs, stub_errors, raw = compile_errors(files, cp)
        if stub_errors:
            print("\n".join(stub_errors[:50]))
            sys.exit("errors outside src/main/java")
        if not errs:
            return out
        if verbose:
            print("round %d: %d in, %d with errors" % (rnd, len(files), len(errs)))
        if why is not None:
            for f in errs:
                why[f] = (rnd, errs[f])
        out |= set(errs)


def main():
    cp = classpath()
    text, kept, listed = pom_lists()
    args = sys.argv[1:]
    if args and args[0] == "--check":
        files = [f for f in sources() if f not in kept | listed]
        errs, stub_errors, raw = compile_errors(files, cp)
        print(raw[-20000:])
        return
    if args and args[0] == "--try":
        wanted = set()
        for a in args[1:]:
            a = a[len(SRC):] if a.startswith(SRC) else a
            wanted |= {f for f in sources() if glob.fnmatch.fnmatch(f, a)}
        files = [f for f in sources() if f not in kept | listed or f in wanted]
        errs, stub_errors, raw = compile_errors(files, cp)
        for e in stub_errors:
            print(e)
        for f in sorted(errs):
            print("== " + f)
            for e in errs[f][:40]:
                print("   " + e)
        print("%d files with errors" % len(errs))
        return
    if args and args[0] == "--why":
        why = {}
        out = fixpoint(kept, cp, why=why)
        for f in sorted(why):
            if any(glob.fnmatch.fnmatch(f, a[len(SRC):] if a.startswith(SRC) else a) for a in args[1:]):
                rnd, errs = why[f]
                print("== %s (out in round %d)" % (f, rnd))
                for e in errs[:40]:
                    print("   " + e)
        print("%d files would be in the build" % (len(sources()) - len(out)))
        return
    out = fixpoint(kept, cp) - kept
    body = "\n" + "".join("            <exclude>%s</exclude>\n" % f for f in sorted(out))
    head, rest = text.split(BEGIN)
    _, tail = rest.split(END)
    text = head + BEGIN + body + "            " + END + tail
    tout = test_excludes(out | kept, cp)
    tbody = "\n" + "".join("            <testExclude>%s</testExclude>\n" % f for f in tout)
    head, rest = text.split(TBEGIN)
    _, tail = rest.split(TEND)
    open(POM, "w").write(head + TBEGIN + tbody + "            " + TEND + tail)
    if tout:
        print("tests that don't compile yet: " + ", ".join(tout))
    subprocess.run(["python3", os.path.join(ROOT, "scripts/manifest.py")], check=True)
    print("%d files in the build, %d kept out, %d don't compile yet" % (len(sources()) - len(out) - len(kept), len(kept), len(out)))


if __name__ == "__main__":
    main()
