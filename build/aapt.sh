#!/bin/bash
# Generates R.java for the app and every unpacked AAR, packs the resources for Robolectric,
# and puts each AAR's classes on the compile classpath (target/classes).
set -e
target=$1; pkg=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res"); extra=()
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}; rm -rf "$aar"; unzip -qo "$file" -d "$aar"
  if [ -d "$aar/res" ]; then
    # aapt reads ids only in their <item type="id"> form
    find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # old aapt: declare every @+id up front, and keep one of each attr a styleable repeats
    python3 "$base/build/fixres.py" "$aar/res"
    res+=(-S "$aar/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && extra+=("$p")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
done
mkdir -p "$target/generated-sources/r" "$target/classes"
python3 "$base/build/jetify.py" "$target/classes/com/scwang"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "com.mx.draberex:com.fenvevan.mxui:com.car.txlive:${extra[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
CFG
