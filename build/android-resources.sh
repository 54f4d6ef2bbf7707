#!/usr/bin/env bash
# Maven's generate-sources step for Android: unpacks the AAR libraries onto the classpath, makes their
# resources readable by Debian's aapt (v1), generates R for the app and the libraries, and tells
# Robolectric where the compiled resources are. Usage: android-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=$PWD/target
x=$t/aar/x
app=app.zenderix.switchtopunkt
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # <aar> <classes dir>
  local d=$x/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 2> /dev/null
  done
  return 0
}
for a in "$t"/aar/main/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done

# Library resources, edited in their unpacked copies only.
res_args=()
packages=()
for a in "$t"/aar/main/*.aar; do
  d=$x/$(basename "$a" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  case "$pkg" in "$app"|androidx.lifecycle.runtime|androidx.navigation.common) ;;
    *) [ -s "$d/R.txt" ] && packages+=("$pkg") ;;
  esac
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  # Qualifier folders for API 30 and above use attributes this aapt does not know.
  for q in "$d"/res/*-v[0-9]*; do
    [ -d "$q" ] || continue
    v=${q##*-v}
    [ "$v" -ge 30 ] && rm -rf "$q"
  done
  values=$(find "$d/res" -path '*/values*' -name '*.xml')
  # <macro name="n">v</macro>: inline each @macro/n, then drop the definitions.
  find "$d/res" -name '*.xml' -print0 | xargs -0 cat | perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' > "$d/macros.tsv"
  if [ -s "$d/macros.tsv" ]; then
    find "$d/res" -name '*.xml' -print0 | xargs -0 perl -i -e '
      open(my $m, "<", shift @ARGV) or die; my %m = map { chomp; split /\t/, $_, 2 } <$m>;
      while (<>) { s/\@macro\/([\w.]+)/$m{$1}/g; s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; print }' "$d/macros.tsv"
  fi
  [ -n "$values" ] && echo "$values" | xargs perl -i -pe '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
    s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
    s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;'
  find "$d/res" -name '*.xml' -print0 | xargs -0 perl -i -pe 's/\s*android:lStar="[^"]*"//g'
  find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -i -pe 's/="\@id\//="\@+id\//g'
done
extra=$(IFS=:; echo "${packages[*]}")
echo "--extra-packages $extra ${res_args[*]}" > "$t/aapt-res-args.txt"

aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  -S src/main/res "${res_args[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
EOF
