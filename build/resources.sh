#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): unpacks the AARs that Maven copied, puts their classes
# on the class path, copies the build list's sources, runs Debian's aapt to make R and the resources file,
# and writes what Robolectric and ../shared/gaps read.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/build-src $T/generated-sources/r $T/res-host
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/build-src

unpack() { # $1: folder of .aar files, $2: classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true; fi
    done
  done
}
unpack $T/aar-files $T/classes
unpack $T/aar-test-files $T/test-classes
P=$(pwd)
echo "$(cat $T/classpath.txt):$P/$T/classes" > $T/gaps-classpath.txt

# constraintlayout 2.x redeclares android: attrs with a format, which aapt v1 refuses
for v in $T/aar/constraintlayout-2*/res/values/values.xml; do
  if [ -e "$v" ]; then sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/' "$v"; fi
done

# the build list: sources (under src/main/java or stubs/) whose closure compiles
while IFS= read -r f; do
  [ -n "$f" ] || continue
  r=${f#src/main/java/}; r=${r#stubs/}
  mkdir -p "$T/build-src/$(dirname "$r")"; cp "$f" "$T/build-src/$r"
done < build-list.txt

# the server host the build was given (pom.xml's server.host) overrides R.string.server_host
res=(); pk=()
if [ -n "${1:-}" ]; then
  mkdir -p $T/res-host/values
  printf '<resources>\n    <string name="server_host" translatable="false">%s</string>\n</resources>\n' "$1" > $T/res-host/values/server_host.xml
  res+=(-S $T/res-host)
fi

# R of the app and of each library package, and the resources file Robolectric reads
if [ -d src/main/res ]; then res+=(-S src/main/res); fi
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
pk+=(com.facebook com.appboy app.core.shared.base.catalog common.app.shared.core.resources com.newsstand.android.app com.evsanor.dravino.android)
extra=$(printf '%s\n' "${pk[@]}" | sort -u | grep -vx com.evsanor.dravino.android.china | paste -sd: -)
A=src/main/assets; [ -d $A ] || { A=$T/assets; mkdir -p $A; }
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $A \
  -J $T/generated-sources/r --custom-package com.evsanor.dravino.android.china --extra-packages "$extra" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/$A
android_resource_apk=$P/$T/resources.ap_
android_custom_package=com.evsanor.dravino.android.china
PROPS
