#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class paths and
# compiles the app's and the libraries' resources with Debian's aapt into R classes and
# target/resources.ap_ (which Robolectric loads, see src/test/resources).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar -> target/aar/NAME
  local name; name=$(basename "$1" .aar)
  if [ ! -d "$T/aar/$name" ]; then
    mkdir -p "$T/aar/$name"
    unzip -qo "$1" -d "$T/aar/$name"
    # aapt 1 rejects <id name="x"/> in values
    find "$T/aar/$name/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  echo "$T/aar/$name"
}

classes_into() { # aar dir, output dir
  [ -f "$1/classes.jar" ] && unzip -qo "$1/classes.jar" -d "$2"
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}

# provided AARs (the old support library Bugly extends): classes only, overwritten by androidx's
for a in $T/aar-files/provided/*.aar; do classes_into "$(unpack "$a")" $T/classes; done

res_args=(); packages=()
for a in $T/aar-files/main/*.aar; do
  d=$(unpack "$a")
  classes_into "$d" $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# test-scope AARs that main does not have (androidx.test:monitor, ...)
for a in $T/aar-files/test/*.aar; do
  [ -f "$T/aar-files/main/$(basename "$a")" ] || [ -f "$T/aar-files/provided/$(basename "$a")" ] || classes_into "$(unpack "$a")" $T/test-classes
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^$' | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -A src/main/assets -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
