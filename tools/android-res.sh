#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, res into aapt) and runs Debian's aapt to make R and the
# resources apk that Robolectric reads. Usage: tools/android-res.sh <target dir> <app package>
set -euo pipefail
T=$1; PKG=$2; B=$(pwd)
rm -rf "$T/aar/x" "$T/aar/ids" "$T/aar-classes" "$T/aar-test-classes" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/aar/ids/values" "$T/aar-classes" "$T/aar-test-classes" "$T/generated-sources/r" "$T/robolectric" "$T/generated-test-resources/com/android/tools"
resdirs=(); pkgs=(com.obvelio.lib_core)
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); d="$T/aar/x/$name"
  unzip -q -o "$aar" -d "$d"
  if [ -e "$T/aar/main/$name.aar" ]; then out="$T/aar-classes"; else out="$T/aar-test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    mkdir -p "$d/cls" && unzip -q -o "$j" -d "$d/cls"
  done
  if [ -d "$d/cls" ]; then
    for m in "$d"/cls/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$d/cls/META-INF/${name}__$(basename "$m")"; done
    cp -r "$d/cls/." "$out/"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not read some aapt2-era forms: <id name=…/> and format= on android: attrs in a styleable
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    resdirs+=("$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# ids used with @id/ before their @+id/ (forward references) get declared up front
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res "${resdirs[@]}" 2>/dev/null | sed -E 's#@\+?id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aar/ids/values/ids.xml"
sargs=(-S src/main/res); for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done; sargs+=(-S "$T/aar/ids")
aargs=(); [ -d src/main/assets ] && aargs=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$PKG\$" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/robolectric/resources.ap_" \
  --extra-packages "$extra" "${sargs[@]}" "${aargs[@]}" > "$T/android-res.log" 2>&1 || { cat "$T/android-res.log"; exit 1; }
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/robolectric/resources.ap_
android_custom_package=$PKG
P
