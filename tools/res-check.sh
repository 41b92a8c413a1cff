#!/usr/bin/env bash
# Runs aapt over the app's and the AARs' resources as tools/prepare.sh does, but
# into a temporary folder: shows whether res/ links. Prints the R it made for the app.
base=$(cd "$(dirname "$0")/.." && pwd); t="$base/target"
out=$(mktemp -d); res_args=() pkgs=()
for dir in "$t"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$out/r.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" && echo "R: $out/com/soldelio/ime/R.java"
