#!/usr/bin/env bash
# Does the Android build's part for Maven: puts the AARs' classes on the class path, runs aapt
# over the app's and the AARs' resources (R for the app and every library package, plus the
# resources .ap_ for Robolectric), writes BuildConfig and Robolectric's test_config.properties.
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=com.gartarex.ksbk.baseprojectlib
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # androidx.test is Robolectric's own: its classes go on the test class path only (surefire adds the folder).
        case "$name" in androidx.test*) dest="$out/aar-test-classes" ;; *) dest="$out/classes" ;; esac
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$fw" -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"

cat > "$out/generated-sources/r/com/dorranor/basket/gz/BuildConfig.java" <<JAVA
package com.dorranor.basket.gz;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.dorranor.basket.gz";
    public static final String BUILD_TYPE = "debug";
}
JAVA

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dorranor.basket.gz
PROPS
