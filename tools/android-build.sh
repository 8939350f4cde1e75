#!/usr/bin/env bash
# generate-sources step (exec-maven-plugin), after maven-dependency-plugin copied the AARs to target/aar/{main,test}.
# usage: android-build.sh <basedir> <target dir> <framework-res.apk> <java>
set -euo pipefail
BASE=$1; T=$2; FW=$3; JAVA=${4:-java}
X=$T/aar-unpacked; GEN=$T/generated-sources/r; OUT=$T/android
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
rm -rf "$X" "$GEN" "$OUT"
mkdir -p "$X" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools" "$T/tmp"

# 1. unzip each AAR; merge classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test)
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  [ -d "$T/aar/$scope" ] || continue
  find "$T/aar/$scope" -name '*.aar' | sort | while IFS= read -r a; do
    d=$X/$scope/$(basename "$a" .aar); mkdir -p "$d"
    unzip -qo "$a" AndroidManifest.xml classes.jar 'libs/*' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11: pattern absent
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x META-INF/MANIFEST.MF module-info.class -d "$dest" 2>/dev/null || [ $? -eq 11 ]
    done
  done
done

# 2. jars still built against android.support.v4 (Glide 3.7.0): jetify into target/classes
for j in "$T"/aar/jetify/*.jar; do
  [ -f "$j" ] && "$JAVA" -cp "$T/tools/asm.jar:$T/tools/asm-commons.jar" "$BASE/tools/Jetify.java" "$j" "$T/classes"
done

# 3. make aapt2-era library resources digestible for aapt v1
#    <id name="x"/> -> <item type="id" .../> ; <attr format=".." name="android:x"/> -> <attr name="android:x"/>
values_xml() { find "$X" -path '*/res/values*' -name '*.xml' -print0; }
values_xml | xargs -0 -r perl -pi -e '
  s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
  s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
  s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g;'
#    "@id/x" used before the element that declares "@+id/x" (forward reference) -> "@+id/x"
find "$X" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'

# 4. aapt (Debian, v1) against API 29 framework-res: resource apk + R.java for the app AND every library package
res_args=(-S "$BASE/src/main/res"); pkgs=()
for d in "$X"/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "${d%/}/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${res_args[@]}" -A "$BASE/src/main/assets" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# 5. Robolectric (binary resources) finds the app through com/android/tools/test_config.properties
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
EOF
echo "android-build.sh: ${#pkgs[@]} library R packages, $(stat -c %s "$OUT/resources.ap_") byte resource apk"
