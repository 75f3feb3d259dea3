#!/bin/sh
# The Android side of the build, run by Maven from the project's root.
# $2: the build folder (target/ by default).
#   main: unpacks each AAR of target/aars, puts its classes.jar (and libs/*.jar) into target/classes,
#         then compiles src/main/res with the AARs' res (Debian's aapt): R.java for the manifest's package,
#         the packages the code imports R from and each library package, into the sources being compiled,
#         and the resource APK that Robolectric loads, named in test_config.properties on the test class path.
#   test: puts the classes of the test-scope AARs (target/test-aars) into target/test-classes.
set -e
T="${2:-$PWD/target}"

unpack() { # $1: folder of .aar files, $2: where their classes go
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$a")
      mkdir -p "$2"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && (cd "$2" && jar xf "$j")
      done
    fi
  done
  rm -rf "$2/META-INF"
}

if [ "$1" = test ]; then
  unpack "$T/test-aars" "$T/test-classes"
  exit 0
fi

unpack "$T/aars" "$T/classes"
FW=/usr/share/android-framework-res/framework-res.apk
res=""
pkgs="com.daltedex.literaturemodule:com.daltedex.literature:com.compat"
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  # an R only for the libraries that have resources (R.txt not empty)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I "$FW" \
  -J "$T/build-src" --extra-packages "$pkgs" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.light.novel
PROPS
