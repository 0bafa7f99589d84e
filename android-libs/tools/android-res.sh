#!/bin/bash
# Runs in Maven's generate-sources phase, after maven-dependency-plugin has copied every
# AAR into target/aar-files/. It
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, so kotlinc, javac and
#     surefire all see them (the output folder is always on those class paths);
#  2. builds target/fwext.apk: a tiny "android" package (aapt -x) that declares the API 30-35
#     framework attrs (android:lStar, ...) with their real ids, which Debian's API-29
#     framework-res.apk lacks;
#  3. derives res/values/public.xml from the committed R.java (fixed ids), and links app +
#     library res with Debian aapt into target/resources.ap_, with R.txt symbols;
#  4. writes one R class per library package (only the symbols of that library's R.txt,
#     values from the final link) and compiles them with javac into target/classes;
#  5. checks that aapt gave the committed R.java's ids, and writes
#     target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$(cd "$1" && pwd)                 # the app module (src/main/res, AndroidManifest.xml, R.java)
T=${2:-$BASE/target}                    # where to build (the android-libs module's target/)
TOOLS=$(cd "$(dirname "$0")" && pwd)
AAR=$T/aar
CLS=$T/classes
GEN=$T/generated-sources/aapt
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=$BASE/src/main/java/${APP_PKG//.//}/R.java

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$T/aapt" && mkdir -p "$CLS" "$GEN" "$T/aapt/public/values" "$T/aapt/rjava" "$T/assets"

# 0. unzip the AARs that maven-dependency-plugin copied to target/aar-files (it cannot unpack .aar)
rm -rf "$AAR" && mkdir -p "$AAR"
for f in "$T"/aar-files/*.aar; do n=$(basename "$f" .aar); mkdir -p "$AAR/$n" && unzip -qo "$f" -d "$AAR/$n"; done
# 1. AAR classes onto the class path
for d in "$AAR"/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$CLS" -x 'META-INF/MANIFEST.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLS" -x 'META-INF/MANIFEST.MF'; done
done

# 1b. rewrite aapt2-only syntax in the AARs' res for aapt 1:
#   <id name="x"/> -> <item name="x" type="id"/>;  <attr format=".." name="android:x"/> -> no format;
#   <macro name="m">v</macro> (material >= 1.8) -> dropped, and every "@macro/m" replaced by v;
#   "@id/x" -> "@+id/x" in layouts etc. (aapt 1 rejects a forward reference to an id);
#   <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>.
perl -e '
  my (@files, %m);
  for my $d (@ARGV) { push @files, split /\n/, `find "$d" -path "*/res/*" -name "*.xml"` }
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $s = <$h>;
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $m{$1} = $2 } }
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $s = <$h>; my $o = $s;
    $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
    $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item name="$1" type="id"/>}g;
    $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;
    $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/};
    $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    for (1..3) { $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge }
    if ($s ne $o) { open my $w, ">", $f or die; print $w $s } }
' "$AAR"

# 2. framework extension (attrs newer than API 29), generated once from the android-all jar ($3)
[ -f "$T/fwext/res/values/public.xml" ] || bash "$TOOLS/gen-fwext.sh" "$3" "$FW" "$T/fwext" >/dev/null
aapt package -f -x -M "$TOOLS/fwext/AndroidManifest.xml" -S "$T/fwext/res" -F "$T/fwext.apk"

# 3. the app's res into one folder: aapt 1 has no res/navigation type, so graphs move to res/xml
#    and each is declared as <item type="navigation"> referencing the xml file (R.navigation.X
#    keeps its id); every "@id/x" becomes "@+id/" (aapt 1 rejects forward references)
rm -rf "$T/aapt/appres" && cp -r "$APP_RES" "$T/aapt/appres"
if [ -d "$T/aapt/appres/navigation" ]; then
  mkdir -p "$T/aapt/appres/xml"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for f in "$T/aapt/appres/navigation"/*.xml; do n=$(basename "$f" .xml)
      mv "$f" "$T/aapt/appres/xml/navgraph__$n.xml"
      echo "  <item type=\"navigation\" name=\"$n\" format=\"reference\">@xml/navgraph__$n</item>"
    done; echo '</resources>'; } > "$T/aapt/appres/values/zz_navigation.xml"
  rmdir "$T/aapt/appres/navigation"
fi
find "$T/aapt/appres" -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
# public.xml from the committed R.java, for the resources the app defines, so they get its ids
python3 - "$APP_R" "$T/aapt/appres" > "$T/aapt/appres/values/zz_public.xml" <<'PY'
import os, re, sys
r, res = sys.argv[1], sys.argv[2]
have = {}   # (type, R field name) -> resource name
for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        if not d.startswith('values'):
            have[(d.split('-')[0], f.split('.')[0])] = f.split('.')[0]
            continue
        for m in re.finditer(r'<([\w-]+)\s[^>]*?name="([^"]+)"', open(os.path.join(res, d, f)).read()):
            t = re.search(r'type="(\w+)"', m.group(0)) if m.group(1) == 'item' else None
            typ = t.group(1) if t else {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
            have[(typ, m.group(2).replace('.', '_'))] = m.group(2)
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
typ = None
for line in open(r):
    m = re.search(r'static final class (\w+)', line)
    typ = m.group(1) if m else typ
    m = re.search(r'static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
    if m and (typ == 'id' or (typ, m.group(1)) in have):
        # aapt 1 needs attr as type 0x01: R.java's anims (0x7f01....) are linked as 0x7f02.... and
        # swapped with the attrs after the link (swap-types.py)
        rid = m.group(2).replace('0x7f01', '0x7f02') if m.group(2).startswith('0x7f01') else m.group(2)
        print(f'  <public type="{typ}" name="{have.get((typ, m.group(1)), m.group(1))}" id="{rid}"/>')
        if typ == 'id':
            print(f'  <item type="id" name="{m.group(1)}"/>')
print('</resources>')
PY

# library res folders in a stable order (the app first, then AARs as listed in aar-order.txt
# if present, else alphabetically); the first -S wins a clash.
RES_ARGS=(-S "$T/aapt/appres")
LIBS=()
if [ -f "$TOOLS/aar-order.txt" ]; then
  while read -r n; do [ -n "$n" ] && [ -d "$AAR/$n" ] && LIBS+=("$AAR/$n"); done < "$TOOLS/aar-order.txt"
fi
for d in "$AAR"/*/; do d=${d%/}; [[ " ${LIBS[*]-} " == *" $d "* ]] || LIBS+=("$d"); done
for d in "${LIBS[@]}"; do [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res"); done

aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" -I "$T/fwext.apk" "${RES_ARGS[@]}" \
  -A "$T/assets" -F "$T/resources.ap_" -J "$T/aapt/rjava" --output-text-symbols "$T/aapt" 2>&1 \
  | grep -v -E "^(Warning|.*warning: |ResourceType W)" >&2 || true
[ -f "$T/resources.ap_" ] || { echo "aapt link failed" >&2; exit 1; }
python3 "$TOOLS/swap-types.py" "$T/resources.ap_" "$T/aapt/R.txt" "$T/aapt/rjava/R.java"

# 4. one R per library package, with only that library's symbols
for d in "${LIBS[@]}"; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  echo "$pkg $d/R.txt"
done | sort | awk -v gen="$GEN" -v final="$T/aapt/R.txt" '
  BEGIN { while ((getline l < final) > 0) { split(l, f, " "); k = f[2] " " f[3]; v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = f[1] } }
  { pkg = $1; file = $2; syms[pkg] = syms[pkg] " " file }
  END {
    for (p in syms) {
      delete seen; delete body
      n = split(syms[p], files, " ")
      for (i = 1; i <= n; i++) while ((getline l < files[i]) > 0) {
        split(l, f, " "); k = f[2] " " f[3]
        if ((k in seen) || !(k in val)) continue
        seen[k] = 1; v = val[k]
        if (jt[k] == "int[]") line = "    public static final int[] " f[3] " = " v ";"
        else line = "    public static final int " f[3] " = " v ";"
        body[f[2]] = body[f[2]] line "\n"
      }
      dir = gen "/" p; gsub(/\./, "/", dir); system("mkdir -p " dir)
      out = dir "/R.java"
      printf "package %s;\n\npublic final class R {\n", p > out
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t] > out
      print "}" > out; close(out)
    } }'
find "$GEN" -name R.java > "$T/aapt/rfiles.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$CLS" @"$T/aapt/rfiles.txt" 2>&1 | grep -v -E "^warning|^1 warning|bootstrap" >&2 || true

# 5. the committed R.java must match what aapt assigned
GEN_APP_R=$T/aapt/rjava/R.java   # aapt writes it there (no -m)
bad=$(awk 'FNR==1{f++} /static final class/{for(i=1;i<=NF;i++) if($i=="class") t=$(i+1)}
  /static (final )?int [A-Za-z0-9_]+ *= *0x/ { l=$0; sub(/.*int /,"",l); split(l,kv,"="); n=kv[1]; gsub(/ /,"",n); v=kv[2]; gsub(/[ ;]/,"",v)
    if (f==1) want[t" "n]=tolower(v); else got[t" "n]=tolower(v) }
  END { for (k in want) if ((k in got) && want[k]!=got[k]) print k" committed="want[k]" aapt="got[k] }' "$APP_R" "$GEN_APP_R")
[ -z "$bad" ] || { echo "R.java ids differ from aapt's:" >&2; echo "$bad" >&2; exit 1; }

mkdir -p "$CLS/com/android/tools"
cat > "$CLS/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: $(grep -c . "$T/aapt/rfiles.txt") library R classes, $(unzip -l "$T/resources.ap_" | tail -1 | awk '{print $2}') files in resources.ap_"
