#!/bin/sh
# Unpacks the Android libraries (aar) onto the class path and makes R and the resource apk with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  case $(basename "$d") in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  case $(basename "$d") in androidx*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --auto-add-overlay --extra-packages "${PKGS#:}:jp.selmelor:jp.selmelor.library:jp.selmelor.ads:jp.selmelor.sync:jp.selmelor.cloud" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
