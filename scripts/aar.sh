#!/bin/sh
# Unpacks the AARs that Maven copied (classes and jars to the class path, res to aapt) and makes R
# with Debian's aapt: target/generated-sources/r and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
t=target
res=""
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$t/classes
    case $aar in */test/*) [ -f "$t/aars/main/$name.aar" ] && continue; out=$t/test-classes ;; esac
    dir=$t/aars/unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir" "$out"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = $t/classes ] && [ -d "$dir/res" ] && res="$res -S $dir/res"
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages com.calsavik.popupalertwindow:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.appcompat \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
