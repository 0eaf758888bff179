#!/usr/bin/env bash
# Builds the bundled database and turns the AARs that Maven copied to target/aar into what
# javac and Robolectric need: their classes into target/classes, their resources and assets
# linked with the app's by aapt into the R classes (target/generated-sources/r) and
# target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/assets $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/assets $t/generated-sources/r
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
mkdir -p $t/assets/database   # the bundled database, from its SQL source
sqlite3 $t/assets/database/eScrivaLiteRU.sqlite < src/main/database/eScrivaLiteRU.sql
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  case "$pkg" in android.support.*) continue;; esac   # they clash with androidx.core
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 reads no <id name=.../> nor the design library that this layout needs
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    rm -f "$d"/res/layout*/mdtp_date_time_picker_dialog.xml
    res+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A $t/assets --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
