#!/usr/bin/env python3
"""Links the app's resources with those of the unpacked AARs through aapt 1.

Usage: aapt_r.py PROJECT_DIR AAR_DIR GEN_SRC_DIR TARGET_DIR
- copies each AAR's res/ to TARGET_DIR/aar-res/NAME, rewriting what aapt 1 can't read
  (<id name=.../> in values, android: attrs redeclared with a format in a styleable);
- writes R.java for the app's package, for `unnamed` and for every library package into GEN_SRC_DIR;
- builds TARGET_DIR/resources.ap_ (resources, manifest, assets), which Robolectric loads, and
  TARGET_DIR/test-classes/com/android/tools/test_config.properties pointing at it.
"""
import os, re, shutil, subprocess, sys

project, aar_dir, gen_src, target = sys.argv[1:5]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(project, "src/main/AndroidManifest.xml")
app_res = os.path.join(project, "src/main/res")
assets = os.path.join(project, "src/main/assets")

ID_TAG = re.compile(r"<id\s+name=\"([^\"]+)\"\s*/>")
ANDROID_ATTR = re.compile(r"<attr\s+[^>]*name=\"android:[^\"]+\"[^>]*>")
FORMAT = re.compile(r"\s+format=\"[^\"]*\"")


def fix_values(text):
    text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
    return ANDROID_ATTR.sub(lambda m: FORMAT.sub("", m.group(0)), text)


def fix_layout(text):
    # aapt 1 wants an id declared before a layout refers to it
    return text.replace('"@id/', '"@+id/')


os.makedirs(gen_src, exist_ok=True)
res_dirs, packages = [app_res], ["unnamed"]
out_res = os.path.join(target, "aar-res")
shutil.rmtree(out_res, ignore_errors=True)
for name in sorted(n for n in os.listdir(aar_dir) if not n.startswith(".")):
    lib = os.path.join(aar_dir, name)
    with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    res = os.path.join(lib, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dst = os.path.join(out_res, name)
    shutil.copytree(res, dst)
    for sub in os.listdir(dst):
        fix = fix_values if sub.startswith("values") else fix_layout if sub.startswith("layout") else None
        if fix:
            for fn in os.listdir(os.path.join(dst, sub)):
                p = os.path.join(dst, sub, fn)
                with open(p, encoding="utf-8") as f:
                    text = f.read()
                fixed = fix(text)
                if fixed != text:
                    with open(p, "w", encoding="utf-8") as f:
                        f.write(fixed)
    res_dirs.append(dst)

apk = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
       "-J", gen_src, "-F", apk, "--extra-packages", ":".join(dict.fromkeys(packages))]
for d in res_dirs:
    cmd += ["-S", d]
if os.path.isdir(assets) and os.listdir(assets):
    cmd += ["-A", assets]
subprocess.run(cmd, check=True)

cfg_dir = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
            f"android_merged_assets={assets}\nandroid_custom_package=de.prinotro.eva4mobile\n")
