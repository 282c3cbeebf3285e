#!/usr/bin/env python3
"""Unpacks each AAR in SRC_DIR (NAME.aar) into DST_DIR/NAME: classes.jar, res/, AndroidManifest.xml.
Writes DST_DIR/.unpacked last; from then on the pom's profile aar-classes puts each classes.jar on the class path."""
import os, shutil, sys, zipfile

src, dst = sys.argv[1:3]
shutil.rmtree(dst, ignore_errors=True)
for fn in sorted(os.listdir(src)):
    if fn.endswith(".aar"):
        out = os.path.join(dst, fn[:-4])
        with zipfile.ZipFile(os.path.join(src, fn)) as z:
            z.extractall(out)
        if not os.path.exists(os.path.join(out, "classes.jar")):
            zipfile.ZipFile(os.path.join(out, "classes.jar"), "w").close()
open(os.path.join(dst, ".unpacked"), "w").close()
