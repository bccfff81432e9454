#!/bin/sh
# Run by Maven (exec, generate-sources) after dependency:copy-dependencies put every AAR in target/aar/.
# 1. every AAR's classes.jar (+ libs/*.jar) -> target/classes: kotlinc, kapt, javac and surefire all see them;
# 2. aapt: R.java for the app (also as uaround.german.R, the application id) and for each AAR package whose
#    code uses its R, plus target/resources.ap_ (compiled resources + manifest) for Robolectric.
set -e
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
rm -rf "$T/classes" "$T/r"; mkdir -p "$T/classes" "$T/r"   # clean slate: kapt must not see stale app classes
S="" P="uaround.german"
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"   # aapt (v1) rejects format= on a framework attr (constraintlayout 2.x has some)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
  if [ -s "$d/R.txt" ]; then P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"; fi
done
P=$(echo $P | tr ' ' '\n' | sort -u | paste -sd: -)
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I $FW --extra-packages "$P" -J "$T/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
