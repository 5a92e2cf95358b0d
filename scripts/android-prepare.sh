#!/bin/bash
# Build step (phase initialize): unpacks the AARs that Maven copied, puts their classes on the
# class path, and runs Debian's aapt to make R and the resource APK that Robolectric reads.
set -euo pipefail
cd "${1:-.}"
T=target; AAR=$T/aar; OUT=$T/generated-sources/r
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$AAR" "$OUT" $T/android $T/classes $T/test-classes
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for a in $T/aar-files/$kind/*.aar; do
    [ -e "$a" ] || continue
    d=$AAR/$(basename "$a" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$a"); }
    stamp=$dest/.aar-$(basename "$d")
    [ -e "$stamp" ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && jar xf "$OLDPWD/$j")
    done
    touch "$stamp"
  done
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
# library resources, dependents before their dependencies (the first -S wins)
dirs=()
for o in design appcompat-v7 recyclerview-v7 cardview-v7 transition; do
  for d in $AAR/*.$o-*/res; do [ -d "$d" ] && dirs+=("$d"); done
done
for d in $AAR/*/res; do
  [ -d "$d" ] && [ -n "$(ls -A "$d")" ] || continue
  case " ${dirs[*]} " in *" $d "*) ;; *) dirs+=("$d");; esac
done
sargs=(); for d in "${dirs[@]}"; do sargs+=(-S "$d"); done
# an R class for each library package with resources, and for the R packages the code imports
pk=(android.support.v4 com.luck.picture.lib)
for m in $AAR/*/AndroidManifest.xml; do
  [ -s "$(dirname "$m")/R.txt" ] || continue
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
extra=$(printf '%s\n' "${pk[@]}" | sort -u | paste -sd: -)
rm -rf "$OUT"; mkdir -p "$OUT"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${sargs[@]}" \
  -I "$FW" --extra-packages "$extra" -J "$OUT" -F $T/android/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.android.qfangjoin
PROPS
