#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes before javac and
# surefire, and links the app's resources with theirs through Debian's aapt, which writes R for every package.
set -e
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  case "$n" in
    monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;;
    *) dest=$T/classes ;;
  esac
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d.tmp"
    [ -f "$d.tmp/classes.jar" ] && unzip -qo "$d.tmp/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    # Debian's aapt reads an id only in its long form
    [ -d "$d.tmp/res" ] && find "$d.tmp/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    mv "$d.tmp" "$d"
  fi
  if [ -d "$d/res" ] && [ "$dest" = "$T/classes" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS#:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.elvinex.tmbconfig
P
