#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources, from the project root).

1. Unzips every AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes)
   and its res/ into target/aar-res/<name>/, mended for Debian's aapt 1.
2. Runs aapt over src/main/res and the AARs' res/: it writes R.java for the app's R packages and the AAR packages
   into target/gen-r and the binary resources into target/resources.apk; Robolectric reads them through
   com/android/tools/test_config.properties.
3. Stages the admitted sources (the union of build/admit/*.txt), stubs/ and the generated R into target/staged,
   the one source folder that Kotlin and javac compile.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src/main/java')
STAGED = os.path.join(TARGET, 'staged')
GEN_R = os.path.join(TARGET, 'gen-r')
AAR_RES = os.path.join(TARGET, 'aar-res')
RES_APK = os.path.join(TARGET, 'resources.apk')
MANIFEST_DIR = os.path.join(TARGET, 'manifest')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.fensaren.phone_app'
# the R packages the app's code imports (those whose R.java stands in the sources are left to it)
APP_R_PACKAGES = ['com.fensaren.phone_order', 'com.fensaren.talmero', 'com.fensaren.phone_report',
                  'com.fensaren.zenritra', 'com.fensaren.phone_printer', 'com.fensaren.phone_manage',
                  'com.fensaren.phone_table', 'com.fensaren.module_data', 'com.fensaren.phone_login',
                  'com.fensaren.phone_scan', 'com.fensaren.project_common', 'com.fensaren.hardware',
                  'mobile.hoxxes.ps']
# activities the tests need beside the app's (ui-test-manifest's host for Compose rules)
TEST_ACTIVITIES = ['androidx.activity.ComponentActivity']


def unzip_jar(data, dest, tag=''):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.filename.startswith('META-INF/') and entry.filename.endswith('.kotlin_module'):
                # Kotlin finds top-level functions through these; AARs share names (runtime_release), so keep each apart
                target = os.path.join(dest, 'META-INF', tag + '-' + os.path.basename(entry.filename))
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, 'wb') as f:
                    f.write(jar.read(entry))
                continue
            if entry.is_dir() or entry.filename.startswith('META-INF/') and not entry.filename.startswith('META-INF/services/'):
                continue
            jar.extract(entry, dest)


def mend_values(text, macros):
    # aapt 1 knows no <id name="x"/> form and no android:lStar (framework-res is API 29)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', '', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:)', r'\1\2', text)
    text = re.sub(r'(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'="@id/', '="@+id/', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe_styleable, text, flags=re.S)


def dedupe_styleable(match):
    seen = set()
    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return attr.group(0)
    return re.sub(r'\s*<attr\b[^>]*?(/>|>.*?</attr>)', keep, match.group(0), flags=re.S)


def too_new(name):
    # framework-res here is API 29: resource folders for later levels may name what it lacks
    level = re.search(r'-v(\d+)(/|-)', name)
    return level is not None and int(level.group(1)) > 29


def extract_aars():
    main = {os.path.basename(p) for p in glob.glob(os.path.join(TARGET, 'aars/main/*.aar'))}
    packages = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars/all/*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(AAR_RES, name)
        stamp = os.path.join(out, '.done')
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            package = re.search(r'package="([^"]+)"', manifest)
            has_r = 'R.txt' in names and z.read('R.txt').strip()
            if package and has_r:
                packages.append(package.group(1))
            if os.path.exists(stamp):
                continue
            macros = {}
            for n in names:
                if n.startswith('res/values') and n.endswith('.xml'):
                    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(n).decode('utf-8'), re.S):
                        macros[m.group(1)] = m.group(2).strip()
            classes = os.path.join(TARGET, 'classes' if os.path.basename(aar) in main else 'test-classes')
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unzip_jar(z.read(n), classes, name + '-' + os.path.basename(n)[:-4])
                elif n.startswith('res/') and not n.endswith('/') and not too_new(n):
                    dest = os.path.join(out, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(n)
                    if n.endswith('.xml'):
                        data = mend_values(data.decode('utf-8'), macros).encode('utf-8')
                    with open(dest, 'wb') as f:
                        f.write(data)
        os.makedirs(out, exist_ok=True)
        open(stamp, 'w').close()
    return sorted(set(packages))


def newest(paths):
    t = 0
    for p in paths:
        for dirpath, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(dirpath, f)))
    return t


def run_aapt(aar_packages):
    manifest_src = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    res_dirs = [d for d in [os.path.join(ROOT, 'src/main/res')] if os.path.isdir(d)]
    res_dirs += sorted(d for d in glob.glob(os.path.join(AAR_RES, '*/res')))
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.exists(RES_APK) and os.path.isdir(GEN_R) and \
            os.path.getmtime(RES_APK) > newest([manifest_src, os.path.join(ROOT, 'src/main/res'), assets, __file__]):
        return
    os.makedirs(MANIFEST_DIR, exist_ok=True)
    manifest = open(manifest_src, encoding='utf-8').read()
    extra = ''.join(f'\n        <activity android:name="{a}" android:exported="false"/>' for a in TEST_ACTIVITIES)
    manifest = manifest.replace('</application>', extra + '\n    </application>', 1)
    with open(os.path.join(MANIFEST_DIR, 'AndroidManifest.xml'), 'w', encoding='utf-8') as f:
        f.write(manifest)
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    extra_packages = [p for p in APP_R_PACKAGES + aar_packages if p != APP_PACKAGE]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(MANIFEST_DIR, 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', GEN_R, '--extra-packages', ':'.join(extra_packages), '-F', RES_APK]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        if os.path.exists(RES_APK):
            os.remove(RES_APK)
        sys.exit('aapt failed')
    assets = os.path.join(ROOT, 'src/main/assets')
    config = os.path.join(TARGET, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write(f'android_resource_apk={RES_APK}\n'
                f'android_merged_manifest={os.path.join(MANIFEST_DIR, "AndroidManifest.xml")}\n'
                f'android_merged_assets={assets}\n'
                f'android_custom_package={APP_PACKAGE}\n')


def admitted():
    files, excluded = set(), []
    for lst in sorted(glob.glob(os.path.join(ROOT, 'build/admit/*.txt'))):
        for line in open(lst, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if not line:
                continue
            target = excluded if line.startswith('!') else None
            path = line.lstrip('!').strip()
            full = os.path.join(SRC, path)
            if os.path.isdir(full):
                found = [os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(full) for f in fs
                         if f.endswith(('.kt', '.java'))]
            elif os.path.isfile(full):
                found = [path]
            else:
                sys.exit(f'{os.path.basename(lst)}: no such file or folder: {path}')
            if target is None:
                files.update(found)
            else:
                excluded.extend(found)
    return {f: os.path.join(SRC, f) for f in files - set(excluded)}


def stage():
    want = admitted()
    for base in (os.path.join(ROOT, 'stubs'), GEN_R):
        for d, _, fs in os.walk(base):
            for f in fs:
                if f.endswith(('.kt', '.java')):
                    full = os.path.join(d, f)
                    want[os.path.relpath(full, base)] = full
    for d, _, fs in os.walk(STAGED):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), STAGED)
            if rel not in want:
                os.remove(os.path.join(d, f))
    for rel, src in want.items():
        dest = os.path.join(STAGED, rel)
        if os.path.exists(dest) and os.path.getmtime(dest) == os.path.getmtime(src) \
                and os.path.getsize(dest) == os.path.getsize(src):
            continue
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(src, dest)
    print(f'android.py: {len(want)} source files staged')


if __name__ == '__main__':
    run_aapt(extract_aars())
    stage()
