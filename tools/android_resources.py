#!/usr/bin/env python3
"""Links the app's resources with those of its libraries (AARs) through Debian's aapt; Maven runs it.

Each AAR that the build copied into target/aar is unpacked: its classes go into target/classes (those of
androidx.test, which only Robolectric needs, into target/test-classes) and its res/ is linked with
src/main/res into target/resources.ap_, the resources APK that Robolectric loads. The app's R.java goes to
target/generated-sources/r, beside an R class for each library package, holding that library's names with
the final ids.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TARGET = "target"
UNPACKED = os.path.join(TARGET, "aar-unpacked")
GENERATED = os.path.join(TARGET, "generated-sources", "r")
SYMBOLS = os.path.join(TARGET, "r")


def unpack(aar):
    name = os.path.basename(aar)[:-len(".aar")]
    folder = os.path.join(UNPACKED, name)
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(aar) as archive:
        archive.extractall(folder)
    classes = os.path.join(TARGET, "test-classes" if name.startswith("androidx.test") else "classes")
    for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as archive:
                archive.extractall(classes, [n for n in archive.namelist() if n.endswith(".class")])
    return folder


def make_readable_for_aapt1(res):
    """Rewrites the three aapt2-only forms that these libraries use into what aapt v1 reads."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")) + glob.glob(os.path.join(res, "layout*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", fixed)
        fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", fixed)
        if "layout" in os.path.basename(os.path.dirname(path)):
            fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def symbols(path):
    """(type, name) -> value of each line of an R.txt."""
    table = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_library_r(folder, final_ids):
    names = symbols(os.path.join(folder, "R.txt"))
    package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
    by_type = {}
    for (kind, name) in names:
        if (kind, name) in final_ids:
            by_type.setdefault(kind, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append("    public static final class %s {" % kind)
        for name in sorted(by_type[kind]):
            java_type, value = final_ids[(kind, name)]
            if java_type == "int[]":
                value = "new int[]" + value
            lines.append("        public static final %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}")
    out = os.path.join(GENERATED, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    for folder in (GENERATED, SYMBOLS, UNPACKED):
        shutil.rmtree(folder, ignore_errors=True)
        os.makedirs(folder)
    os.makedirs(os.path.join(TARGET, "tmp"), exist_ok=True)
    # Material first: where two libraries give one name, the first folder named to aapt wins.
    aars = sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar")), key=lambda a: "material" not in a)
    libraries = [unpack(aar) for aar in aars]
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
               "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for folder in libraries:
        res = os.path.join(folder, "res")
        if os.path.isdir(res) and os.listdir(res):
            make_readable_for_aapt1(res)
            command += ["-S", res]
    command += ["-I", FRAMEWORK, "-J", GENERATED, "--output-text-symbols", SYMBOLS,
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    final_ids = symbols(os.path.join(SYMBOLS, "R.txt"))
    for folder in libraries:
        r_txt = os.path.join(folder, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            write_library_r(folder, final_ids)


if __name__ == "__main__":
    main()
