#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt), then runs aapt for R and the resource package.
set -e
T=target; mkdir -p $T/classes $T/aar $T/generated-sources/r
res=""; pk=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  if [ ! -d $d ]; then
    mkdir -p $d && unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'
    [ -d $d/res ] && grep -rlE '<id name=' $d/res | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
  fi
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "com.syvetor.business:com.syvetor.main:com.syvetor.web:com.telmeno.core${pk}" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOT
