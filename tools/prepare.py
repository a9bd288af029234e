#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

0. Unpacks each AAR that Maven fetched into target/aar, and unzips its classes.jar and libs/*.jar (target/aar/*) into target/classes, which is on
   the compile and test class paths (Maven puts no AAR on a class path).
1. Copies src/main/java into target/src-main, leaving out each path that excluded.txt lists
   (one file or folder under src/main/java a line; '#' starts a comment).
2. Runs Debian's aapt once over src/main/res and every unpacked AAR's res/ (target/aar/*), linked against
   /usr/share/android-framework-res/framework-res.apk: R.java for the app's package, for every other
   package whose R the compiled sources name, and for every AAR package with resources, into
   target/generated-sources/r; and the resource APK that Robolectric reads (target/resources.ap_), with
   src/main/assets in it.
3. Writes com/android/tools/test_config.properties onto the test class path for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
SRC = os.path.join(BASE, "src", "main", "java")
OUT_SRC = os.path.join(TARGET, "src-main")
RES = os.path.join(BASE, "src", "main", "res")
ASSETS = os.path.join(BASE, "src", "main", "assets")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
AAR_DIR = os.path.join(TARGET, "aar")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"

R_TYPES = ("id|layout|string|drawable|color|dimen|style|styleable|attr|anim|animator|array|raw|mipmap|xml|bool"
           "|integer|font|menu|plurals|interpolator|transition|fraction")
BARE_R = re.compile(r"(?<![\w.])R\.(?:" + R_TYPES + r")\b")
QUALIFIED_R = re.compile(r"\b((?:[a-z_][\w]*\.)+)R\.(?:" + R_TYPES + r")\b")
IMPORT_R = re.compile(r"^import\s+([\w.]+)\.R(?:\s+as\s+\w+)?\s*;?\s*$", re.M)
PACKAGE = re.compile(r"^\s*package\s+([\w.]+)", re.M)


LSTAR_STYLEABLES = os.path.join(AAR_DIR, "lstar-styleables.txt")
LSTAR = 0x01010647  # android.R.attr.lStar (API 31), which framework-res 29 lacks


def restore_lstar():
    """Puts android:lStar, taken out of the AARs' styleables for aapt, back into each generated R: the AARs'
    compiled code reads R.styleable.<name>_android_lStar, and the framework at run time has the attribute."""
    if not os.path.exists(LSTAR_STYLEABLES):
        return
    with open(LSTAR_STYLEABLES) as f:
        names = set(f.read().split())
    for root, _, files in os.walk(R_DIR):
        if "R.java" not in files:
            continue
        path = os.path.join(root, "R.java")
        with open(path) as f:
            text = f.read()
        for name in names:
            array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % re.escape(name), text)
            if not array:
                continue
            ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
            at = sum(1 for v in ids if v < LSTAR)
            ids.insert(at, LSTAR)
            text = text[:array.start(2)] + ", ".join("0x%08x" % v for v in ids) + text[array.end(2):]
            text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % re.escape(name),
                          lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ";", text)
            text = text.replace(array.group(1), "public static final int %s_android_lStar = %d;\n        %s"
                                % (name, at, array.group(1)), 1)
        with open(path, "w") as f:
            f.write(text)


MACRO_REF = re.compile(r"@macro/([\w.]+)")


def fit_for_aapt(res):
    """Rewrites what Debian's aapt (aapt1, API 29 framework) can't read in an AAR's res/: <id> tags,
    <macro>s (their references get the macro's text), attributes repeated in one styleable or android:
    attributes given a format there, fractions as dimens, forward @id references, and what is newer than API 29 (lStar,
    folders for API 30 and up)."""
    for folder in os.listdir(res):
        level = re.search(r"-v(\d+)$", folder)
        if level and int(level.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    values = []
    for root, _, files in os.walk(res):
        for name in files:
            path = os.path.join(root, name)
            if name.endswith(".xml") and os.path.basename(root).startswith("values"):
                values.append(path)
                tree = ET.parse(path)
                for m in tree.getroot().findall("macro"):
                    macros[m.get("name")] = m.text or ""
    for root, _, files in os.walk(res):
        for name in files:
            path = os.path.join(root, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), text) if macros else text
            new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
            if not os.path.basename(root).startswith("values"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)
    for path in values:
        tree = ET.parse(path)
        top = tree.getroot()
        changed = False
        for child in list(top):
            if child.tag == "macro":
                top.remove(child)
                changed = True
            elif child.tag == "id":
                child.tag = "item"
                child.set("type", "id")
                child.text = None
                changed = True
            elif child.tag == "dimen" and (child.text or "").strip().endswith("%"):
                child.tag = "item"
                child.set("type", "dimen")
                child.set("format", "fraction")
                changed = True
            elif child.tag == "declare-styleable":
                seen = set()
                for attr in list(child):
                    key = attr.get("name")
                    if key in seen or key == "android:lStar":
                        child.remove(attr)
                        changed = True
                        if key == "android:lStar":
                            with open(LSTAR_STYLEABLES, "a") as f:
                                f.write(child.get("name") + "\n")
                    elif key and key.startswith("android:") and attr.get("format"):
                        del attr.attrib["format"]
                        changed = True
                    seen.add(key)
        if changed:
            tree.write(path, encoding="utf-8", xml_declaration=True)


def unpack_aars():
    for name in sorted(os.listdir(AAR_DIR)):
        if name.endswith(".aar") and not os.path.exists(os.path.join(AAR_DIR, name[:-4], "AndroidManifest.xml")):
            dest = os.path.join(AAR_DIR, name[:-4])
            with zipfile.ZipFile(os.path.join(AAR_DIR, name)) as z:
                z.extractall(dest, [n for n in z.namelist() if n in ("classes.jar", "AndroidManifest.xml")
                                    or n.startswith(("res/", "libs/")) and not n.endswith("/")])
            if os.path.isdir(os.path.join(dest, "res")):
                fit_for_aapt(os.path.join(dest, "res"))


def unpack_aar_classes():
    classes = os.path.join(TARGET, "classes")
    marker = os.path.join(AAR_DIR, ".classes-unpacked")
    if os.path.exists(marker) and os.path.isdir(classes):
        return
    for name in sorted(os.listdir(AAR_DIR)):
        if name.endswith(".aar") or name.startswith("."):
            continue
        jars = [os.path.join(AAR_DIR, name, "classes.jar")]
        libs = os.path.join(AAR_DIR, name, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist()
                                           if n.endswith(".class") and not n.endswith("module-info.class")
                                           or n.endswith(".kotlin_module")])
    open(marker, "w").close()


def unshade_kotlin_plugin():
    """kotlin-android-extensions.jar is built for the shaded compiler (org.jetbrains.kotlin.com.intellij), while
    kotlin-maven-plugin runs the unshaded kotlin-compiler (com.intellij): rewrites the jar's class constants to the
    unshaded names, so that the compiler can load the synthetic-views plugin."""
    jar = os.path.join(TARGET, "kotlin-plugins", "kotlin-android-extensions.jar")
    if not os.path.exists(jar):
        return
    shaded = [(b"org/jetbrains/kotlin/com/intellij/", b"com/intellij/"),
              (b"org.jetbrains.kotlin.com.intellij.", b"com.intellij.")]
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    if not any(name.endswith(".class") and shaded[0][0] in data for name, data in
               ((info.filename, data) for info, data in entries)):
        return
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    def rewrite(data):
        out = bytearray(data[:10])
        count = int.from_bytes(data[8:10], "big")
        pos, index = 10, 1
        while index < count:
            tag = data[pos]
            if tag == 1:
                length = int.from_bytes(data[pos + 1:pos + 3], "big")
                text = data[pos + 3:pos + 3 + length]
                for old, new in shaded:
                    text = text.replace(old, new)
                out += bytes([1]) + len(text).to_bytes(2, "big") + text
                pos += 3 + length
            else:
                out += data[pos:pos + 1 + sizes[tag]]
                pos += 1 + sizes[tag]
            index += 2 if tag in (5, 6) else 1
        return bytes(out) + data[pos:]
    with zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as z:
        for info, data in entries:
            z.writestr(info.filename, rewrite(data) if info.filename.endswith(".class") else data)
    os.replace(jar + ".tmp", jar)


def excluded_paths():
    path = os.path.join(BASE, "excluded.txt")
    if not os.path.exists(path):
        return set()
    with open(path) as f:
        return {l.split("#", 1)[0].strip().strip("/") for l in f if l.split("#", 1)[0].strip()}


def copy_sources():
    excluded = excluded_paths()
    shutil.rmtree(OUT_SRC, ignore_errors=True)
    copied = []
    for root, dirs, files in os.walk(SRC):
        rel_root = os.path.relpath(root, SRC)
        rel_root = "" if rel_root == "." else rel_root
        dirs[:] = [d for d in dirs if os.path.join(rel_root, d) not in excluded]
        for name in files:
            rel = os.path.join(rel_root, name)
            if rel in excluded:
                continue
            dest = os.path.join(OUT_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(root, name), dest)
            copied.append(dest)
    return copied


def r_packages(sources, own_r):
    wanted = set()
    for path in sources:
        if not path.endswith((".kt", ".java")):
            continue
        with open(path, encoding="utf-8", errors="replace") as f:
            text = f.read()
        imports = IMPORT_R.findall(text)
        wanted.update(imports)
        wanted.update(m.rstrip(".") for m in QUALIFIED_R.findall(text))
        if not imports and BARE_R.search(text):
            match = PACKAGE.search(text)
            if match:
                wanted.add(match.group(1))
    return {p for p in wanted if p not in own_r and p != "android" and not p.startswith("android.")}


def aar_libraries():
    libs = []
    if not os.path.isdir(AAR_DIR):
        return libs
    for name in sorted(os.listdir(AAR_DIR)):
        res = os.path.join(AAR_DIR, name, "res")
        manifest = os.path.join(AAR_DIR, name, "AndroidManifest.xml")
        if os.path.isdir(res) and os.listdir(res) and os.path.exists(manifest):
            libs.append((ET.parse(manifest).getroot().get("package"), res))
    return libs


def main():
    unpack_aars()
    unpack_aar_classes()
    unshade_kotlin_plugin()
    link = os.path.join(TARGET, "kotlin-classes")
    if not os.path.islink(link):
        os.symlink("classes", link)
    sources = copy_sources()
    own_r = {os.path.dirname(os.path.relpath(p, OUT_SRC)).replace(os.sep, ".")
             for p in sources if os.path.basename(p) == "R.java"}
    app_package = ET.parse(MANIFEST).getroot().get("package")
    libs = aar_libraries()
    packages = (r_packages(sources, own_r) | {pkg for pkg, _ in libs}) - own_r
    packages.discard(app_package)
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", R_DIR, "-F", APK, "-S", RES]
    for _, res in libs:
        cmd += ["-S", res]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(packages))]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)
    restore_lstar()
    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (APK, MANIFEST, app_package))


if __name__ == "__main__":
    main()
