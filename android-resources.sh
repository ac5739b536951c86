#!/usr/bin/env bash
# Called by Maven in generate-sources: unzips the classes of the aars that copy-dependencies put in
# target/aars (target/test-aars for the tests), makes R and target/resources.ap_ with Debian's aapt,
# and tells Robolectric where that resource file is.
set -euo pipefail
target=$PWD/target
res_dirs=() packages=()
for dir in aars test-aars; do
    classes=$target/classes
    [ "$dir" = test-aars ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/$dir"/*.aar; do
        [ -e "$aar" ] || continue
        out=$target/unpacked/$(basename "$aar" .aar)
        rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ -d "$out/res" ]; then
            # aapt v1 does not take <id name=.../> in a library's values
            find "$out/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res_dirs+=(-S "$out/res")
        fi
        if [ -s "$out/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
