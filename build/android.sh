#!/usr/bin/env bash
# Android build steps that Maven lacks. Called by the pom at generate-sources with the project
# folder and the build folder: puts every unpacked AAR's classes on the class paths, runs Debian's
# aapt to make R (the app's and each library package's) and the resource package, and writes
# Robolectric's test_config.properties.
set -euo pipefail
base=$1
out=$2
aars=$out/aars
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$gen"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
    case "$dir" in
        */androidx.test.*) dest=$out/test-classes ;;   # test-only AAR (Robolectric's)
        *) dest=$out/classes ;;
    esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x META-INF/MANIFEST.MF || [ $? -eq 11 ]; }
    done
    if [ "$dest" = "$out/classes" ]; then
        [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
    -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixnenix.fotoz
PROPS
