#!/usr/bin/env bash
# Unpacks the AARs onto the class path, jetifies the support-library based ones and runs aapt for R and the resource APK.
# Called by the pom (generate-sources) with: basedir, framework-res.apk, jetifier class path.
set -euo pipefail
base=$1; framework=$2; jetify_cp=$3
t=$base/target
rm -rf "$t/aar" "$t/aar-classes" "$t/aar-test-classes"
mkdir -p "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r"
res_args=(); packages=()
unpack() { # $1 aar file, $2 classes dir
    local name; name=$(basename "$1" .aar); local dir=$t/aar/$name
    mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    local jars=("$dir/classes.jar"); [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar)
    for jar in "${jars[@]}"; do
        [ -f "$jar" ] || continue
        if unzip -p "$jar" | grep -a 'android/support/' >/dev/null; then
            java -cp "$t/jetify:$jetify_cp" Jetify "$jar" "$jar.x.jar" && jar=$jar.x.jar
        fi
        unzip -q -o "$jar" -d "$2"
    done
    if [ "$2" = "$t/aar-classes" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for f in "$t"/aars/*.aar; do unpack "$f" "$t/aar-classes"; done
for f in "$t"/aars-test/*.aar; do [ -f "$t/aars/$(basename "$f")" ] || unpack "$f" "$t/aar-test-classes"; done
extra=$(IFS=:; echo "${packages[*]}"):com.jalberix.faq
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.jalberix.wialon
PROPS
