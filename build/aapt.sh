#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars (file names with the group id, as two AARs share runtime-1.1.1): their classes.jar onto the class path
# (target/classes; androidx.test's onto target/test-classes), their res/ and manifest package to aapt,
# which makes R for this app and each AAR package, and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$T/aar-x/$name"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  dest="$T/classes"; case "$name" in *monitor-*|*espresso-*) dest="$T/test-classes";; esac
  [ -f "$dir/classes.jar" ] && [ ! -f "$dest/.$name" ] && unzip -qo "$dir/classes.jar" -d "$dest" && touch "$dest/.$name"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$dest" = "$T/classes" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.taltator.radar.vts
PROPS
