#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and
# runs aapt over the app's res and every AAR's res: R.java for the app and each library package,
# and target/resources.ap_ for Robolectric. Called by the pom in generate-sources.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
aars=$top/target/aars
res=""
pkgs=""
for f in "$aars"/*.aar; do
    d=${f%.aar}
    rm -rf "$d"
    mkdir "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$top/target/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$p"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$pkgs"
# AARs only the tests use (androidx.test): their classes go to the test class path
for f in target/test-aars/*.aar; do
    [ -f "$f" ] || continue
    [ -f "target/aars/${f##*/}" ] && continue
    unzip -qo "$f" classes.jar -d "${f%.aar}"
    unzip -qo "${f%.aar}/classes.jar" -d target/test-classes -x 'META-INF/*'
done
