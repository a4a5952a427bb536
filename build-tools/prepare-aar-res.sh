#!/bin/bash
# Unpack AARs copied by maven-dependency-plugin:copy, put their classes on the classpath and merge their res/
# into ONE resource dir that Debian's aapt (v1) can compile.
# usage: prepare-aar-res.sh AAR_FILES_DIR UNPACK_DIR CLASSES_DIR MERGED_RES_DIR R_JAVA_DIR
#        (MERGED_RES_DIR "-" = classes only, e.g. for test-scope AARs like androidx.test:monitor)
# Fixes applied to AAR resources (all needed for AGP-built AARs under aapt v1):
#  1. <id name="x"/>                       -> <item type="id" name="x"/>  (aapt v1: "Found tag id where item is expected")
#  2. <attr format=".." name="android:x"/> -> <attr name="android:x"/>     (aapt v1: "Attribute android:x has already been defined")
#  3. every @+id/x used in layouts/menus/xml is pre-declared in values     (aapt v1 rejects forward @id/ refs)
#  4. values*/*.xml of different AARs are renamed aarNN_<name>.xml so they don't overwrite each other
#  5. <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item> (material >= 1.6:
#                                             aapt v1 "Fraction types not allowed")
#  6. res dirs qualified -v31 and up are dropped (material >= 1.6 values-v31/color-v31 use @android:color/system_*
#     which API 29's framework-res lacks); at runtime the unqualified fallbacks are used instead
set -euo pipefail
files=$1; unpack=$2; classes=$3; out=$4; rdir=${5:-}
mkdir -p "$unpack" "$classes"
[ -n "$rdir" ] && mkdir -p "$rdir"   # aapt -J needs an existing dir
# 1) unpack each AAR (only when the .aar is newer than its unpacked dir) and extract classes.jar into CLASSES_DIR
for aar in "$files"/*.aar; do
  name=$(basename "$aar" .aar); dst="$unpack/$name"
  if [ ! -f "$dst/.stamp" ] || [ "$aar" -nt "$dst/.stamp" ] || [ ! -f "$classes/.aar-$name" ]; then
    rm -rf "$dst"; mkdir -p "$dst"
    (cd "$dst" && jar xf "$aar")
    if [ -f "$dst/classes.jar" ]; then (cd "$classes" && jar xf "$dst/classes.jar" && rm -rf META-INF/MANIFEST.MF); fi
    touch "$dst/.stamp" "$classes/.aar-$name"
  fi
done
[ "$out" = "-" ] && { echo "prepare-aar-res: classes of $files extracted into $classes"; exit 0; }
# 2) merge res/
rm -rf "$out"; mkdir -p "$out/values"
i=0
for dst in "$unpack"/*/; do
  i=$((i+1)); tag=$(printf 'aar%02d' "$i")
  [ -d "$dst/res" ] || continue
  for sub in "$dst"res/*/; do
    [ -d "$sub" ] || continue
    s=$(basename "$sub"); mkdir -p "$out/$s"
    case "$s" in
      values*) for f in "$sub"*.xml; do [ -e "$f" ] && cp "$f" "$out/$s/${tag}_$(basename "$f")"; done ;;
      *) for f in "$sub"*; do
           [ -e "$out/$s/$(basename "$f")" ] && echo "prepare-aar-res: WARNING duplicate $s/$(basename "$f") (from $dst wins)" >&2
           cp -f "$f" "$out/$s/"; done ;;
    esac
  done
done
find "$out" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)' -exec rm -rf {} +
find "$out" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
  s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>#<attr name="$1"/>#g;
  s#<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;'
declared=$(grep -rhoE '<item[^>]*type="id"[^>]*name="[^"]+"|<item[^>]*name="[^"]+"[^>]*type="id"' "$out"/values*/ 2>/dev/null | grep -oE 'name="[^"]+"' | sed 's/name="//;s/"//' | sort -u || true)
used=$(find "$out" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r grep -hoE '@\+id/[A-Za-z0-9_.]+' | sed 's#@+id/##' | sort -u || true)
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  comm -23 <(echo "$used") <(echo "$declared") | grep -v '^$' | sed 's#.*#    <item type="id" name="&"/>#' || true
  echo '</resources>'; } > "$out/values/zz_predeclared_ids.xml"
echo "prepare-aar-res: $i AARs unpacked to $unpack, classes in $classes, res merged into $out"
