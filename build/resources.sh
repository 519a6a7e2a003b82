#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class paths and makes R and the resource package with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for a in $t/aars/*.aar $t/test-aars/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
for d in $t/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
done
for d in $t/test-aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/test-classes; done
done
res=() pkgs=com.pelroza.android.updatechecker:com.pelroza.android.sharelib
for d in $t/aars/*/; do
  [ -d "$d"res ] && res+=(-S "$d"res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zensalio.drug.en_pro\n' \
  "$PWD/AndroidManifest.xml" "$(cd $t && pwd)/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
# Robolectric loads its own Android classes. RxJava's platform check loads android.os.Build through the
# system class loader, where the plain class cannot initialise: the test class path gets a copy without it.
if [ -n "${2:-}" ] && [ ! -f $t/android-all-test.jar ]; then
  cp "$2" $t/android-all-test.jar && zip -qd $t/android-all-test.jar 'android/os/Build.class' 'android/os/Build$*'
fi
rm -f $t/generated-sources/r/com/zensalio/drug/en_pro/Manifest.java  # the committed Manifest.java stands for it
