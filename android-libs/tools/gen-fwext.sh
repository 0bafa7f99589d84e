#!/bin/bash
# Generates OUT_DIR/res/values/{fwext,public}.xml: every public android.R.<type>.<name> of the
# android-all jar (API 35) that Debian's API-29 framework-res.apk lacks, with its real id and a
# placeholder value, so aapt 1 can link library res that names @android:color/system_*,
# ?android:attr/lStar, ... (the values are never used: Robolectric brings the real framework).
# usage: gen-fwext.sh ANDROID_ALL_JAR FRAMEWORK_RES_APK OUT_DIR
set -euo pipefail
JAR=$1; FW=$2
OUT=$3/res/values; mkdir -p "$OUT"
have=$(mktemp); aapt dump resources "$FW" 2>/dev/null | sed -n -E 's/^ +spec resource 0x01[0-9a-f]+ android:([a-z]+)\/([A-Za-z0-9_.]+):.*/\1 \2/p' | sort -u > "$have"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; } > "$OUT/fwext.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; } > "$OUT/public.xml"
for t in attr color dimen string integer bool id style drawable; do
  javap -cp "$JAR" -constants "android.R\$$t" 2>/dev/null | grep -oE "int [A-Za-z0-9_]+ = -?[0-9]+" | awk '{print $2, $4}' |
  while read -r n id; do
    name=$n; [ $t = style ] && name=${n//_/.}
    grep -qx "$t $name" "$have" && continue
    case $t in
      attr) echo "  <attr name=\"$name\"/>";; color) echo "  <color name=\"$name\">#ff000000</color>";;
      dimen) echo "  <dimen name=\"$name\">0dp</dimen>";; string) echo "  <string name=\"$name\">x</string>";;
      integer) echo "  <integer name=\"$name\">0</integer>";; bool) echo "  <bool name=\"$name\">false</bool>";;
      id) echo "  <item type=\"id\" name=\"$name\"/>";; style) echo "  <style name=\"$name\"/>";;
      drawable) echo "  <drawable name=\"$name\">#00000000</drawable>";;
    esac >> "$OUT/fwext.xml"
    printf '  <public type="%s" name="%s" id="0x%08x"/>\n' $t "$name" $id >> "$OUT/public.xml"
  done
done
echo '</resources>' >> "$OUT/fwext.xml"; echo '</resources>' >> "$OUT/public.xml"
rm -f "$have" "$OUT/attrs.xml"
grep -c '<public' "$OUT/public.xml"
