#!/usr/bin/env bash
# Build step run by the pom at generate-sources: unpacks the AARs that Maven copied to target/aars, puts each unpacked AAR's classes on the class path
# (target/classes) and makes R for the app and for each AAR's package, plus the resource APK that
# Robolectric reads (target/resources.ap_), with the assets of the app and of each AAR.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
mkdir -p $target/classes $target/generated-sources/r
res_args=(-S src/main/res)
asset_args=()
if [ -d src/main/assets ]; then asset_args+=(-A src/main/assets); fi
packages=id.galdarex.readmore
for aar in $aars/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
done
for dir in $aars/*/; do
    stamp=$target/classes/.aars/$(basename "$dir")
    if [ -f "$dir/classes.jar" ] && [ ! -f "$stamp" ]; then
        unzip -q -o "$dir/classes.jar" -d $target/classes -x 'META-INF/*' >/dev/null || [ $? = 11 ]  # 11: an empty jar
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d $target/classes -x 'META-INF/*' >/dev/null || [ $? = 11 ]; fi
        done
        mkdir -p $target/classes/.aars && touch "$stamp"
    fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
        asset_args+=(-A "$dir/assets")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $target/generated-sources/r -F $target/resources.ap_ --extra-packages "$packages"
