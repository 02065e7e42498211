#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class path
# and compiles src/main/res with the AARs' res/ through Debian's aapt into R.java and the resource
# APK that Robolectric reads.
set -euo pipefail
base=$1
target=$base/target
framework=${2:-/usr/share/android-framework-res/framework-res.apk}

mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
# Maven copies the AARs to target/aar and target/test-aar; each is unpacked beside itself.
for aar in "$target"/aar/*.aar "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
for jar in "$target"/aar/*/classes.jar; do
  # exit code 11: the jar has no META-INF to leave out
  unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
done
for jar in "$target"/test-aar/*/classes.jar; do
  unzip -qo "$jar" -d "$target/test-aar-classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
done

res=(-S "$base/src/main/res")
for dir in "$target"/aar/*/res; do
  [ -d "$dir" ] && res+=(-S "$dir")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages androidx.appcompat:com.google.android.material:butterknife:cn.jpush.client.android \
  -J "$target/generated-sources/r" \
  --output-text-symbols "$target" \
  -F "$target/swingers.ap_"
# Library code reads its own R class: each AAR with resources gets one with its own symbols.
python3 "$base/scripts/library-r.py" "$target/R.txt" "$target/generated-sources/r" "$target"/aar/*/

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/swingers.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.talribex.swingers
PROPS
