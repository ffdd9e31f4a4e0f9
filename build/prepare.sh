#!/usr/bin/env bash
# Run by Maven at generate-sources: lays out the sources to compile (src/main/java less build/excluded.txt,
# plus stubs/java), unpacks the AARs' classes, and makes R classes and resources.ap_ with Debian's aapt.
set -euo pipefail
BASE=$1
TARGET=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

# 1. sources: hard links of src/main/java and stubs/java, without the excluded files
SRC=$TARGET/app-src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -al "$BASE/src/main/java/." "$SRC/"
[ -d "$BASE/stubs/java" ] && cp -al "$BASE/stubs/java/." "$SRC/"
EXCLUDED=${EXCLUDED_LIST:-$BASE/build/excluded.txt}
if [ -f "$EXCLUDED" ]; then
  (cd "$SRC" && { grep -vE '^\s*(#|$)' "$EXCLUDED" || true; } | while read -r pattern; do
    # a line is a path under src/main/java, or a glob of them
    for f in $pattern; do if [ -e "$f" ]; then rm -rf "$f"; fi; done
  done)
fi

# 2. AARs: classes into target/classes, res copies for aapt
AARX=$TARGET/aar/x
mkdir -p "$AARX" "$TARGET/classes" "$TARGET/test-classes"
RES_ARGS=()
# the app's code package, and the R classes that the code names from other modules
PKGS=(com.lorlanex.android.tiku butterknife com.fenqile.fql_pay com.yy.argo)
for aar in "$TARGET"/aar/main/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$AARX/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$TARGET/classes"
  for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qq -o "$jar" -d "$TARGET/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects three forms that newer AARs use; rewrite the unpacked copies
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done

# test-only AARs (androidx.test for Robolectric): their classes go to the test classes
for aar in "$TARGET"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$AARX/test-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$TARGET/test-classes"
done

# 3. R classes (final ids) and the resource table Robolectric reads
GEN=$TARGET/generated-sources/r
mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$GEN" -F "$TARGET/resources.ap_"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.android.tiku.chengrengaokao
EOF
