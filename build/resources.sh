#!/usr/bin/env bash
# Brings the AARs into the build, as no Android plugin does here: their classes into
# target/classes, their res/ beside the app's into aapt, which writes each package's R.java
# and the resource apk that Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-$PWD/target}; aars=$target/aar; gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/classes $target/test-classes/com/android/tools $gen

res=(-S src/main/res); packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    case "$aar" in *monitor*|*espresso*) into=$target/test-classes ;; *) into=$target/classes ;; esac
    unzip -qo "$aar/classes.jar" -d "$into"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # the old support library's own copies clash with androidx's: its R takes androidx's
    case "$aar" in *support-compat*|*appcompat-v7*) ;; *) res+=(-S "$aar/res") ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ "$pkg" = androidx.core ] || packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J $gen --extra-packages "$extra" -F $target/resources.ap_
rm -rf $gen/androidx/core   # the project keeps its own androidx.core.R

# the server stand-in's certificate, for 127.0.0.1 (the tests' JVM keeps and trusts it: see pom.xml)
[ -f $target/academy-server.p12 ] || keytool -genkeypair -alias academy -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=127.0.0.1 -ext san=ip:127.0.0.1 -storetype PKCS12 -keystore $target/academy-server.p12 -storepass academy

cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dalvirix.academy
PROPS
