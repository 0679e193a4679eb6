#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): unpacks the AARs that
# dependency:copy-dependencies put in target/aar-files, puts their classes on the class path
# (target/classes), and builds R and the resource table (target/resources.ap_) with Debian's
# aapt2 against the framework resources. Robolectric finds that table through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

libraries=()
for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # android:lStar (API 31) is missing from the API 29 framework: declare it locally, which
        # keeps the generated name R.styleable.ColorStateListItem_android_lStar.
        { grep -rl 'android:lStar' "$dir/res" || true; } | xargs -r sed -i \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
            -e 's|android:lStar|android_lStar|g'
        aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
        libraries+=(-R "$T/flat/$name.zip")
    fi
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${libraries[@]}" -R "$T/flat/app.zip" \
    --java "$T/generated-sources/r" \
    --extra-packages androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.customview.poolingcontainer:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.startup:hotchemi.android.rate \
    -o "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.midelia.android.thirtydayfit
PROPS
