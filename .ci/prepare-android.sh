#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aar (and target/aar-test), puts their classes on the class path, links the app's
# resources with theirs through Debian's aapt into R.java and target/resources.ap_, writes
# Robolectric's test_config.properties, and makes the stand-in server's self-signed keystore.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
exploded=$target/aar-exploded
gen=$target/generated-sources/r
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # aar, classes dir
  local aar=$1 classes=$2 dir
  dir=$exploded/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
  done
  return 0
}

res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$exploded/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valnoria.ugobikeapp
PROPS

# The stand-in server's certificate names every host in stubs/hosts; the test JVM trusts it.
keystore=$target/stub-server.jks
if [ ! -f "$keystore" ]; then
  san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$keystore" -storepass changeit -keypass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" -ext "san=$san" >/dev/null 2>&1
fi

# The key the start command signs a published release with (README); the installed app carries it too.
if [ ! -f "$target/app-release.jks" ]; then
  keytool -genkeypair -keystore "$target/app-release.jks" -storepass changeit -keypass changeit -alias app \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=ugobike" >/dev/null 2>&1
fi
