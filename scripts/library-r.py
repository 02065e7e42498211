#!/usr/bin/env python3
"""Build step: writes the R class of each AAR package that only its own code reads, holding just
the symbols of the AAR's R.txt with the values of the merged table (aapt's R.txt of the app).
Usage: library-r.py <merged R.txt> <output dir> <aar dir>..."""
import os
import sys


def read_symbols(path):
    out = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def main():
    merged = read_symbols(sys.argv[1])
    out_dir = sys.argv[2]
    for aar in sys.argv[3:]:
        txt = os.path.join(aar, "R.txt")
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(txt) or os.path.getsize(txt) == 0:
            continue
        package = open(manifest).read().split('package="', 1)[1].split('"', 1)[0]
        by_type = {}
        for (rtype, name) in read_symbols(txt):
            if (rtype, name) in merged:
                by_type.setdefault(rtype, []).append((name,) + merged[(rtype, name)])
        lines = ["package %s;" % package, "", "public final class R {"]
        for rtype in sorted(by_type):
            lines.append("    public static final class %s {" % rtype)
            for name, jtype, value in sorted(by_type[rtype]):
                lines.append("        public static final %s %s = %s;" % (jtype, name, value))
            lines.append("    }")
        lines.append("}")
        target = os.path.join(out_dir, *package.split("."))
        os.makedirs(target, exist_ok=True)
        with open(os.path.join(target, "R.java"), "w") as f:
            f.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
