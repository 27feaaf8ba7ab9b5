#!/bin/bash
# Unpacks the support-library AARs (classes into target/classes, res for aapt), the
# ViewPagerIndicator apklib (sources and res), and runs Debian's aapt to make R and
# the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/unpacked $T/test-classes/com/android/tools
RES=""
PKGS=""
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd $T/classes && unzip -q -o "../unpacked/$name/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
for lib in $T/aars/*.apklib; do
  [ -f "$lib" ] || continue
  if [ ! -d $T/apklib ]; then
    mkdir -p $T/apklib && unzip -q -o "$lib" -d $T/apklib
    # Newer SDKs declare LinearLayout.hasDividerBeforeChildAt protected; the library's private
    # copy of it no longer compiles.
    sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
      $T/apklib/src/com/viewpagerindicator/IcsLinearLayout.java
  fi
  RES="$RES -S $T/apklib/res"
  PKGS="$PKGS:com.viewpagerindicator"
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages "${PKGS#:}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rennenix.rennenix
PROPS
