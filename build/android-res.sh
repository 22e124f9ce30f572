#!/bin/sh
# Compiles the app's resources with Debian's aapt (v1) and the libraries' res/ as overlays,
# keeping every resource at the id the committed R files (src/main/ids) give it, and tells
# Robolectric where the resources APK and the manifest are.
#   sh build/android-res.sh <basedir> <target dir> <app package>
set -eu
base=$1 target=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }

x=$target/aar-exploded
rm -rf "$x"
for aar in "$target"/aar/*/*.aar; do
  [ -f "$aar" ] || continue
  d=$x/$(basename "$(dirname "$aar")")/$(basename "$aar" .aar)
  mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -qo "$aar" -d "$d"; else (cd "$d" && jar xf "$aar"); fi
done

# aapt v1 knows neither <id name> nor API 31's android:lStar
for f in "$x"/compile/*/res/values*/*.xml "$x"/runtime/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
         -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' "$f"
done

libres="" extra=""
for d in "$x"/compile/* "$x"/runtime/*; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && libres="$libres -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && extra="$extra
$p"
done
extra=$(printf '%s\n' "$extra" | sed '/^$/d' | sort -u | paste -sd: -)

appres=$base/src/main/res
mkdir -p "$appres"
gen=$target/generated-res
out=$target/generated-sources/aapt
rm -rf "$gen" "$out" "$target/aapt-pass1"
mkdir -p "$gen/values" "$out" "$target/aapt-pass1"
log=$target/aapt.log

run_aapt() { # $1: -J dir, rest: extra args
  j=$1; shift
  # shellcheck disable=SC2086
  aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -J "$j" ${extra:+--extra-packages "$extra"} "$@" $libres >"$log" 2>&1 || { cat "$log" >&2; exit 1; }
}

# pass 1: which resources exist
run_aapt "$target/aapt-pass1" -S "$appres" --output-text-symbols "$target/aapt-pass1"

# the committed ids, for every resource that exists now
ids() { # R.java -> "type name id"
  awk '/static final class [a-z]+/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i + 1) }
       /public static int [A-Za-z0-9_]+ *= *[0-9x]/ { l = $0; sub(/.*public static int /, "", l); sub(/;.*/, "", l)
         split(l, kv, /[ =]+/); print t, kv[1], kv[2] }' "$1"
}
{
  ids "$base/src/main/ids/com/peldadex/bwell/R.java"
  for r in $(find "$base/src/main/ids" -name R.java ! -path '*/com/peldadex/bwell/*'); do ids "$r"; done
} | awk '$1 != "attr" && $1 != "anim" && $1 != "styleable"' > "$target/aapt-pass1/committed.txt"

styles=$(cat "$appres"/values*/*.xml 2>/dev/null | sed -n 's/.*<style name="\([^"]*\)".*/\1/p' | sort -u)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk -v styles="$styles" '
    BEGIN { n = split(styles, s, "\n"); for (i = 1; i <= n; i++) { k = s[i]; gsub(/\./, "_", k); style[k] = s[i] } }
    FNR == NR { have[$2 " " $3] = 1; next }
    have[$1 " " $2] && !done[$1 " " $2]++ {
      id = $3; if (id !~ /^0x/) id = sprintf("0x%08x", id)
      name = $2
      if ($1 == "style") { if (!($2 in style)) next; name = style[$2] }
      if ($1 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, name, id
    }' "$target/aapt-pass1/R.txt" "$target/aapt-pass1/committed.txt"
  echo '</resources>'
} > "$gen/values/public.xml"

# pass 2: R with final ids and the resources APK
run_aapt "$out" -S "$gen" -S "$appres" -F "$target/resources.ap_"
rm -rf "$target/aapt-pass1"

tc=$target/test-classes/com/android/tools
mkdir -p "$tc"
cat > "$tc/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
EOF
