#!/bin/bash
# Unpacks the AAR dependencies (their classes go to target/classes) and runs Debian's aapt over the
# app's resources and theirs: every R the code imports into target/generated-sources/r, and the
# resource table that Robolectric loads.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/generated-sources/r $T/test-config/com/android/tools $T/classes
# Packages whose R the app's code imports; all share the one resource table.
pk=(com.cocos.vs.core com.cocos.vs.game com.cocos.vs.main com.cocos.vs.h5 com.cocos.vs.mine com.cocos.vs.battle
    com.cocos.vs.runtime com.cocos.vs.auth com.cyledor.cksdk.login com.cyledor.cksdk.pay)
args=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; }
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pk+=("$p")
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cocos.sdk
EOT
