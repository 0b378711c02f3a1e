#!/usr/bin/env bash
# Maven runs this in generate-sources, after copying the AndroidX AARs to target/aar.
# It unpacks each AAR's classes (test-only ones apart), then compiles the app's resources and the
# libraries' with Debian's aapt: R classes to target/generated-sources/r, resources and assets to
# target/resources.ap_, which Robolectric reads (src/test/resources/com/android/tools).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/generated-sources/r" "$T/test-aar-classes"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-aar-classes"
res_args=()
pkgs=()
for aar in "$T"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/x/$name"
    unzip -qo "$aar" -d "$dir"
    out="$T/test-aar-classes"
    if [ -f "$T/aar/main/$name.aar" ]; then
        out="$T/classes"
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        if [ -d "$dir/res" ]; then
            # aapt v10 reads ids only as <item type="id" .../>
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
            res_args+=(-S "$dir/res")
        fi
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
done
# The lStar attribute (API 31) that AndroidX uses and the API 29 framework lacks: stubs/lstar.
aapt package -f -x -M stubs/lstar/AndroidManifest.xml -S stubs/lstar/res -F "$T/lstar.apk" > "$T/aapt.log" 2>&1 \
    || { cat "$T/aapt.log"; exit 1; }
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$FW" -I "$T/lstar.apk" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" >> "$T/aapt.log" 2>&1 \
    || { cat "$T/aapt.log"; exit 1; }
