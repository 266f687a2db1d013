#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support library AARs, puts their
# classes where javac and the tests find them, and runs Debian's aapt to make R and the
# resource package that Robolectric loads.
set -euo pipefail
base=$1; target=$base/target
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"; mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar); dir=$target/aar/$name
  mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
  case "$name" in
    androidx.test.*) out=$target/test-libs ;;
    *) out=$target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.SE.smartflue_mobile
PROPS
