#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, builds R and the resource apk with Debian's aapt, and writes the
# config that Robolectric reads. Called by the pom at generate-sources with the build folder.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
un=$out/aar-unpacked
rm -rf "$un" "$out/generated-sources/r"
mkdir -p "$un" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res_args=() packages=()
unpack() { # $1 aar, $2 class folder
  local name dir
  name=$(basename "$1" .aar); dir=$un/$name
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 reads neither <id name=>, nor a format on android: attrs, nor @id/ to ids made elsewhere
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
      -e 's/(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]*")/\1\2/g' {} +
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for a in "$out"/aar/*.aar; do unpack "$a" "$out/classes"; done
for a in "$out"/aar-test/*.aar; do
  [ -f "$out/aar/$(basename "$a")" ] || unpack "$a" "$out/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I "$fw" -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=net.mellefen.app
EOF
