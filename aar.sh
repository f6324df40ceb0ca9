#!/bin/sh
# Run by the Maven build: unpacks the AARs, main ones ($1) into target/classes and test ones ($2)
# into target/test-classes; aapt makes R and the resource apk that Robolectric loads.
set -e
cd target
unpack() {
    mkdir -p "$2"
    for aar in $1; do
        dir=aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        (cd "$2" && jar xf "../$dir/classes.jar")
    done
}
unpack "$1" classes
unpack "$2" test-classes
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -S aar/recyclerview-v7-28.0.0/res --extra-packages android.support.v7.recyclerview \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F miclubapp.ap_
