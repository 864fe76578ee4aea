#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin at generate-sources,
# after maven-dependency-plugin:build-classpath has listed the AAR files:
#   target/aar-main.txt  AARs of scope compile/provided/system, in Maven's order
#   target/aar-test.txt  AARs of scope runtime/test (e.g. androidx.test:monitor)
# 1. unzips each AAR into target/aar/{main,test}/NNN-<artifactId>/ and its
#    classes.jar (+ libs/*.jar) into target/classes or target/test-classes, which
#    javac, surefire and Robolectric all have on their class path;
# 2. runs Debian's aapt once over src/main/res plus every AAR's res/:
#    -J writes R.java for the app package and, through --extra-packages, for every
#    AAR package with resources (non-empty R.txt); -F writes target/app.ap_, the
#    compiled resources (resources.arsc, binary XML, manifest) that Robolectric
#    loads in its default binary-resources mode.
# usage: android-res.sh BASEDIR BUILD_DIR
set -euo pipefail
BASE=$1
OUT=$2
GEN=$OUT/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack AARs, put their classes on the class path
unpacked=()
unpack() { # $1 = list file, $2 = unpack dir, $3 = classes dir; sets unpacked=(dirs)
  unpacked=()
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -s "$1" ] || return 0
  local i=0 f d j
  for f in $(tr ':' ' ' < "$1"); do
    i=$((i + 1))
    d=$(printf '%s/%03d-%s' "$2" "$i" "$(basename "$f" .aar)")
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
    unpacked+=("$d")
  done
}
unpack "$OUT/aar-test.txt" "$OUT/aar/test" "$OUT/test-classes"
unpack "$OUT/aar-main.txt" "$OUT/aar/main" "$OUT/classes"
main_aars=("${unpacked[@]}")

# 2. resources. The first -S wins when two define the same resource: the app's
# own res first, then the AARs in Maven's resolution order.
res_args=()
if [ -d "$BASE/src/main/res" ]; then res_args+=(-S "$BASE/src/main/res"); fi
# the project's helper packages read the same resources through their own R
pkgs=(com.obnolix.librarycarnumberinputer com.obnolix.librarythird com.obnolix.librarybaidumap com.obnolix.libraryversionupdate)
for d in "${main_aars[@]}"; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # the AAR has resources: its code reads <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case " ${pkgs[*]} " in *" $p "*) ;; *) pkgs+=("$p") ;; esac
  fi
done
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

rm -rf "$GEN"; mkdir -p "$GEN"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK"
  "${res_args[@]}" "${asset_args[@]}"
  -J "$GEN" "${extra[@]}"
  -F "$OUT/app.ap_")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
if ! "${cmd[@]}" > "$OUT/aapt.log" 2>&1; then
  cat "$OUT/aapt.log" >&2
  echo "aapt failed; command in $OUT/aapt-command.txt" >&2
  exit 1
fi
