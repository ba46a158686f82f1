#!/bin/bash
# Unpacks the AARs that Maven copied, then runs Debian's aapt over the app's resources and the AARs' resources (as overlays): writes R for the app,
# for com.norrator.stonesdk and for each AAR's package, the resource package (.ap_) and the
# test_config.properties through which Robolectric finds them.
# Usage: r.sh BASEDIR AAR_DIR OUT_DIR
set -e
base=$1; aar=$2; out=$3
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
  echo "r.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
fi
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$f")
done
# the ad wall demo screen uses an R of its own package
overlays=(); packages=com.norrator.stonesdk:cn.lorvatro.example.dmwallsdkdemo
for d in "$aar"/*/; do
  case "$(basename "$d")" in monitor|espresso-idling-resource) continue ;; esac
  [ -d "$d/res" ] && overlays+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && packages="$packages:$p"
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$out/r" "$out/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${overlays[@]}" "${assets[@]}" -I $framework \
  -J "$out/r" --extra-packages "$packages" -F "$out/app.ap_"
# the app's Manifest class (its custom permissions) is kept as source
rm -f "$out/r/com/renlevia/dubbingshow/Manifest.java"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.renlevia.dubbingshow
PROPS
