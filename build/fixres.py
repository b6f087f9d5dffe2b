# Makes an AAR's resources readable by Debian's aapt: ids that layouts define inline with @+id are declared in
# values (aapt reads layouts in order and misses forward references), and an attr repeated in a styleable is kept once,
# and the platform's attrs are not given a format again.
import os, re, sys

res = sys.argv[1]
ids = set()
for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8').read()
        if '/values' not in root:
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
            continue
        def dedupe(m):
            seen = set()
            def one(a):
                if a.group(1) in seen:
                    return ''
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr name="([^"]+)"\s*(?:/>|>.*?</attr>)', one, m.group(0), flags=re.S)
        fixed = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
        fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)
if ids:
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'aapt_ids.xml'), 'w') as out:
        out.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
