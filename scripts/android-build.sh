#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources:
# unpacks the support library AARs (classes.jar into the classes, res/ to aapt), makes R and the
# resource apk with Debian's aapt, builds the JNI library my-lib with gcc, and writes
# com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
out="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/aar" "$out/test-aar-classes" "$out/generated-sources/r" "$out/native" \
  "$out/test-config/com/android/tools"

res_args=() packages=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  mark="$out/classes/.unpacked-$(basename "$aar" .aar)"
  if [ ! -f "$mark" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
    touch "$mark"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$out"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$out/aar/test-$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; unzip -qo "$dir/classes.jar" -d "$out/test-aar-classes"; }
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -m \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I "$fw" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.apk"

java_home="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
[ -f "$root/src/main/jni/my-lib.c" ] && gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$out/native/libmy-lib.so" "$root/src/main/jni/my-lib.c"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.galleno.freerecharge
PROPS
