#!/usr/bin/env bash
# The Android build's part that Maven has no plugin for, run by Maven (see pom.xml).
# No argument: unpacks the libraries' AARs into target/classes and compiles the app's and the
# libraries' resources with Debian's aapt into the R classes and the resource apk.
# "test": unpacks the test libraries' AARs and tells Robolectric where the manifest and apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar, folder for its classes
    local dir=$T/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2" && unzip -qo "$1" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$2"
}

if [ "${1:-}" = test ]; then
    for aar in $T/test-libs/*.aar; do unpack "$aar" $T/test-classes; done
    mkdir -p $T/test-classes/com/android/tools
    printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
        "android_resource_apk=$PWD/$T/resources.ap_" \
        "android_custom_package=rk.android.app.searchbarwidget" > $T/test-classes/com/android/tools/test_config.properties
    exit 0
fi

if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi

res=(-S src/main/res) packages=()
for jar in $T/libs/*.jar; do unzip -qo "$jar" -d $T/classes; done
for aar in $T/libs/*.aar; do
    unpack "$aar" $T/classes
    dir=$T/aar/$(basename "$aar" .aar)
    [ -s "$dir/R.txt" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    # What Debian's aapt cannot read in these libraries' resources, written the way it can.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
done

rm -rf $T/classes/META-INF/versions $T/classes/module-info.class $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
