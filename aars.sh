#!/usr/bin/env bash
# Run by Maven (generate-sources): javac and surefire can't read .aar, so this unpacks the aars that
# maven-dependency-plugin copied to target/aars, lets Debian's aapt build R for the app and each
# library package plus the resource apk Robolectric reads, and puts each aar's classes on the
# classpath: main aars into target/classes, test-only aars into target/test-libs (which surefire
# adds to the classpath without scanning it for tests).
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/test-libs"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-libs"

unpack() { # aar file, classes directory
    local dir="$T/aar-x/$(basename "$1" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$1")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$2/META-INF"
}

res=() packages=()
for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar-x/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-libs"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
