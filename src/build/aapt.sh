#!/bin/bash
# Unpacks the support libraries' AARs and generates R from the app's and their resources.
set -e
out=$1
res=""
for aar in "$out"/aar/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$out/classes"
  [ -d "$d/res" ] && res="$res -S $d/res"
done
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages com.we.yuedao:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.fragment:android.support.graphics.drawable:com.android.volley \
  -F "$out/resources.ap_"
