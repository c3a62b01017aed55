#!/usr/bin/env bash
# Android build step, run by Maven (pom.xml) in generate-sources. Maven puts no AAR on a class
# path, so each AAR copied to target/aars is unpacked, its classes go to target/classes, and aapt
# makes R and the resource table target/resources.ap_ from the app's and the AARs' resources.
# Last it writes Robolectric's config file. androidx.core keeps its committed R.
set -euo pipefail
target=$1
framework=$(dpkg -L android-framework-res | grep "framework-res.apk$" | head -n 1)
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then find "$dir/res" -type d -empty -delete; fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ "$pkg" != androidx.core ]; then packages+=("$pkg"); fi
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" -I "$framework" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
