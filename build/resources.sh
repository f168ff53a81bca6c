#!/usr/bin/env bash
# Unpacks the AndroidX AARs, puts their classes on the class path (target/classes) and links the
# app's resources with theirs through Debian's aapt: R.java for every package, and target/app.ap_
# with the test_config.properties that Robolectric reads.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
args=()
pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ]; then
    # Debian's aapt reads <item type="id"> but not <id>, and framework-res.apk (API 29) has no lStar.
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
             -e '/<attr name="android:lStar"\s*\/>/d' "$v"
    done
    grep -rl 'android:lStar' "$d/res" | xargs -r sed -i -e 's|android:lStar="[^"]*"||g' -e '/<item name="android:lStar">.*<\/item>/d' || true
    args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$B/$T/app.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=com.drabelix.invitationmaker.weddingcard
P
