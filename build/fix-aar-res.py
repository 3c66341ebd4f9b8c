#!/usr/bin/env python3
"""Makes the unzipped AAR resources (target/aar-res/<aar>/res) compile with Debian's aapt1
and its API-29 framework-res, then writes <aar-res>/aapt.properties for the one aapt run:
  aapt.res      = "-S <dir>" for each AAR with resources
  aapt.packages = the packages (from their manifests) of the AARs with resources, colon-separated
Mechanical fixes, to the copies only:
  - folders for API 30 and newer (-v30, -v31, ...) are dropped: they use attrs the framework lacks
  - <id name=".."/> tags become <item type="id" name=".."/>
  - no format= on android: attrs inside <declare-styleable>
  - @id/ references outside values/ become @+id/ (aapt1 rejects forward references)
  - a percentage <dimen> becomes <item type="dimen" format="fraction">
"""
import os
import re
import shutil
import sys
import zipfile

root = sys.argv[1]
res_dirs, packages = [], []


def fix_values(text):
    text = re.sub(r'<id(\s[^>]*?)/>', r'<item type="id"\1/>', text)
    text = re.sub(r'<id(\s[^>]*?)>(.*?)</id>', r'<item type="id"\1>\2</item>', text, flags=re.S)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>',
                  lambda m: re.sub(r'<attr\b[^>]*\bname="android:[^>]*>',
                                   lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), m.group(0)),
                  text, flags=re.S)
    text = re.sub(r'<dimen(\s[^>]*)>([^<]*%)</dimen>', r'<item type="dimen"\1 format="fraction">\2</item>', text)
    return text


def uses_own_r(base, package):
    jars = [os.path.join(base, 'classes.jar')]
    if os.path.isdir(os.path.join(base, 'libs')):
        jars += [os.path.join(base, 'libs', j) for j in os.listdir(os.path.join(base, 'libs'))]
    needle = (package.replace('.', '/') + '/R$').encode()
    for jar in filter(os.path.isfile, jars):
        with zipfile.ZipFile(jar) as z:
            if any(needle in z.read(n) for n in z.namelist() if n.endswith('.class')):
                return True
    return False


for aar in sorted(os.listdir(root)):
    base = os.path.join(root, aar)
    manifest = os.path.join(base, 'AndroidManifest.xml')
    if not os.path.isfile(manifest):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    res = os.path.join(base, 'res')
    has_res = os.path.isdir(res) and any(os.scandir(res))
    if has_res:
        for folder in sorted(os.listdir(res)):
            api = re.search(r'-v(\d+)(?:-|$)', folder)
            if api and int(api.group(1)) >= 30:
                shutil.rmtree(os.path.join(res, folder))
                continue
            for name in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, name)
                if not name.endswith('.xml'):
                    continue
                text = open(path, encoding='utf-8').read()
                if folder.startswith('values'):
                    new = fix_values(text)
                else:
                    new = re.sub(r'"@id/', '"@+id/', text)
                if new != text:
                    open(path, 'w', encoding='utf-8').write(new)
        res_dirs.append(res)
    # an R class for each AAR with resources, or whose classes use their R
    if (has_res or uses_own_r(base, package)) and package not in packages:
        packages.append(package)

with open(os.path.join(root, 'aapt.properties'), 'w') as out:
    out.write('aapt.res=' + ' '.join('-S ' + d for d in res_dirs) + '\n')
    out.write('aapt.packages=' + ':'.join(packages) + '\n')
