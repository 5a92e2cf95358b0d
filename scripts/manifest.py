#!/usr/bin/env python3
"""Build helper: declares in src/main/AndroidManifest.xml (between the COMPONENTS markers) every
activity, service and receiver of the build (the files of src/main/java not in pom.xml's exclude
list). Entries that need more than their name (intent filters, attributes) are kept as they are
written in scripts/manifest-extra.xml, one element per component."""
import os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BASES = {
    "activity": {"android.app.Activity", "android.support.v7.app.AppCompatActivity",
                 "android.support.v4.app.FragmentActivity", "android.app.ListActivity",
                 "android.preference.PreferenceActivity", "android.app.TabActivity"},
    "service": {"android.app.Service", "android.app.IntentService"},
    "receiver": {"android.content.BroadcastReceiver"},
}


def parse(path):
    text = re.sub(r"//.*|/\*.*?\*/", "", open(path, encoding="utf-8", errors="replace").read(), flags=re.S)
    pkg = re.search(r"^\s*package\s+([\w.]+)\s*;", text, re.M)
    pkg = pkg.group(1) if pkg else ""
    imports = dict((i.split(".")[-1], i) for i in re.findall(r"^\s*import\s+([\w.]+)\s*;", text, re.M))
    m = re.search(r"public\s+((?:abstract\s+|final\s+)*)class\s+(\w+)(?:<[^{]*?>)?\s+extends\s+([\w.]+)", text)
    if not m:
        return None
    abstract = "abstract" in m.group(1)
    sup = m.group(3)
    if "." not in sup:
        sup = imports.get(sup, pkg + "." + sup)
    return pkg + "." + m.group(2), sup, abstract


def main():
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    out = set(re.findall(r"<exclude>(.*?)</exclude>", pom))
    classes = {}
    for base, skip in (("src/main/java", out), ("stubs/src", set())):
        for d, _, fs in os.walk(os.path.join(ROOT, base)):
            for f in fs:
                if not f.endswith(".java"):
                    continue
                rel = os.path.relpath(os.path.join(d, f), os.path.join(ROOT, base))
                if rel in skip:
                    continue
                r = parse(os.path.join(d, f))
                if r:
                    classes[r[0]] = (r[1], r[2], base == "src/main/java")

    def kind(name, depth=0):
        for k, bases in BASES.items():
            if name in bases:
                return k
        if name in classes and depth < 30:
            return kind(classes[name][0], depth + 1)
        return None

    extra = {}
    xf = os.path.join(ROOT, "scripts/manifest-extra.xml")
    if os.path.exists(xf):
        for m in re.finditer(r"(<(activity|service|receiver|provider)\b[^>]*?android:name=\"([\w.]+)\"[^>]*?(?:/>|>.*?</\2>))",
                             open(xf).read(), re.S):
            extra[m.group(3)] = m.group(1)
    lines = []
    for k in ("activity", "service", "receiver"):
        for name in sorted(classes):
            sup, abstract, own = classes[name]
            if not own or abstract or kind(sup) != k:
                continue
            lines.append(extra.pop(name, '<%s android:name="%s" />' % (k, name)))
    lines += [v for n, v in extra.items() if n.startswith("android.")]
    path = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    text = open(path).read()
    head, rest = text.split("<!-- COMPONENTS BEGIN -->")
    _, tail = rest.split("<!-- COMPONENTS END -->")
    body = "\n" + "".join("        " + "\n        ".join(l.splitlines()) + "\n" for l in lines)
    open(path, "w").write(head + "<!-- COMPONENTS BEGIN -->" + body + "        <!-- COMPONENTS END -->" + tail)
    print("%d components declared" % len(lines))


if __name__ == "__main__":
    main()
