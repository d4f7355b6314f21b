#!/usr/bin/env bash
# Usage: android-prep.sh <basedir> <builddir> <aapt> <framework-res.apk>
# Unpacks every AAR's classes into the class output folders and runs aapt over the app's
# res/ and each AAR's res/, writing R.java for the app and every library package.
set -euo pipefail
BASEDIR=$1; BUILD=$2; AAPT=$3; FRAMEWORK_RES=$4
AAR_MAIN="$BUILD/aar/main"; AAR_TEST="$BUILD/aar/test"
R_OUT="$BUILD/generated-sources/r"; APK_OUT="$BUILD/resources.ap_"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"

unpack_aars() {            # unzip each copied X.aar into folder X/
  local root=$1; [ -d "$root" ] || return 0
  local aar
  for aar in "$root"/*.aar; do
    [ -e "$aar" ] || continue
    local out="${aar%.aar}"
    if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
      rm -rf "$out" && mkdir -p "$out"; (cd "$out" && jar xf "$aar")
    fi
  done
}
unpack_aars "$AAR_MAIN"; unpack_aars "$AAR_TEST"

explode() {                # classes.jar + libs/*.jar -> class output dir
  local root=$1 dest=$2; [ -d "$root" ] || return 0
  mkdir -p "$dest"; local dest_abs; dest_abs=$(cd "$dest" && pwd)
  while IFS= read -r jarfile; do (cd "$dest_abs" && jar xf "$jarfile"); done \
    < <(find "$root" \( -name classes.jar -o -path '*/libs/*.jar' \) -type f | sort)
  rm -f "$dest_abs/META-INF/MANIFEST.MF"
}
explode "$AAR_MAIN" "$BUILD/classes"; explode "$AAR_TEST" "$BUILD/test-classes"

# aapt: the app's res first (first match wins), then every AAR's res/
RES_ARGS=(-S "$BASEDIR/src/main/res"); PKGS=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  # AndroidX (brought by play-services-ads) redefines the support library's attributes in
  # other formats: its classes are kept, its res/ is left to the support library's
  case "$(basename "$dir")" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
done < <(find "$AAR_MAIN" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -type f | sort)
ASSET_ARGS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$R_OUT" && mkdir -p "$R_OUT"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$EXTRA" -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -J "$R_OUT" -F "$APK_OUT"
# the app's Manifest class is committed (src/main/java); aapt writes one for the declared permission
rm -f "$R_OUT/com/syvatia/batterycalibration/Manifest.java"
