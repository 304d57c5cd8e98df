#!/bin/sh
# Run by Maven before compiling: unpacks the AARs in target/aars, puts their classes into target/classes,
# and makes R.java and the resource apk (manifest, layouts, resources.arsc) with Debian's aapt.
set -e
cd target
mkdir -p aar classes generated-sources/r aapt
res="" packages=""
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F aapt/resources.ap_ --extra-packages "${packages#:}"
