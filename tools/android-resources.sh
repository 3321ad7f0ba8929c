#!/usr/bin/env bash
# Runs in the generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied the AARs into target/aar-files/main and target/aar-files/test.
#  0. explodes them into target/aar/<name>/ and target/aar-test/<name>/;
#  1. puts each AAR's classes.jar (+ libs/*.jar) into target/classes or target/test-classes,
#     which are on the class path of kotlinc, javac and surefire;
#  2. compiles app + AAR res/ with Debian's aapt into target/resources.ap_ and generates
#     R.java for the app package and (via --extra-packages) every library package;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
BASEDIR=$1 BUILD=$2 PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# Library AARs built on the old com.android.support libraries (material-calendarview, slidinguppanel,
# picasso: every AAR whose package is not androidx, android or Google's) are rewritten to AndroidX with
# the jetifier processor (Maven Central), as the Android build's enableJetifier does. The processor is
# resolved through a small pom of its own; its output is kept in $BUILD/jetifier/out (an AAR it left
# as it was gets a .same mark) and redone only for an AAR that changed.
JET="$BUILD/jetifier"
jetify() { # $1 = dir of .aar files
  [ -d "$1" ] || return 0
  local todo=() a p out
  mkdir -p "$JET/out"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    p=$(unzip -p "$a" AndroidManifest.xml 2>/dev/null | sed -n 's/.*package="\([^"]*\)".*/\1/p' | head -1) || true
    case "$p" in androidx.*|android.*|com.google.*) continue ;; esac
    out="$JET/out/$(basename "$a")"
    [ "$out" -nt "$a" ] || [ "$out.same" -nt "$a" ] && continue
    rm -f "$out" "$out.same"; todo+=("$a" "$out")
  done
  [ ${#todo[@]} -gt 0 ] || return 0
  if [ ! -s "$JET/cp.txt" ] || ! ls $(tr ':' ' ' < "$JET/cp.txt") >/dev/null 2>&1; then
    cat > "$JET/pom.xml" <<'POM'
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
  <groupId>local</groupId><artifactId>jetifier-run</artifactId><version>1</version>
  <dependencies><dependency><groupId>com.android.tools.build.jetifier</groupId>
    <artifactId>jetifier-processor</artifactId><version>1.0.0-beta10</version></dependency></dependencies>
</project>
POM
    mvn -q -B -f "$JET/pom.xml" dependency:build-classpath -Dmdep.outputFile="$JET/cp.txt" >&2
  fi
  cat > "$JET/Jetify.java" <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
/** args: in.aar out.aar [in.aar out.aar ...]; writes out.aar only for an AAR it changed */
@SuppressWarnings("deprecation")
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform(files, false);
    }
}
JAVA
  "${JAVA_HOME:-/usr}/bin/java" -cp "$(cat "$JET/cp.txt")" "$JET/Jetify.java" "${todo[@]}"
  for ((i = 1; i < ${#todo[@]}; i += 2)); do
    out=${todo[$i]}
    if [ -f "$out" ]; then echo "jetifier: rewrote $(basename "$out") to AndroidX"; else touch "$out.same"; fi
  done
}
jetify "$BUILD/aar-files/main"

explode() { # $1 = dir of .aar files, $2 = dir to explode them into (one sub-dir per AAR)
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    [ -n "${3:-}" ] && [ -f "$3/$(basename "$a")" ] && continue   # test copy lists main AARs too
    [ -f "$JET/out/$(basename "$a")" ] && [ "$JET/out/$(basename "$a")" -nt "$a" ] && a="$JET/out/$(basename "$a")"
    unzip -qo "$a" -d "$2/$(basename "$a" .aar)"
  done
  return 0
}
explode "$BUILD/aar-files/main" "$BUILD/aar"
explode "$BUILD/aar-files/test" "$BUILD/aar-test" "$BUILD/aar-files/main"

# aapt 1 can't read two constructs that newer AAR values.xml files use; rewrite them:
#   <id name="x"/>                           -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/> (format on a framework attr) -> <attr name="android:alpha"/>
for f in "$BUILD"/aar/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
         -e 's#<id name="\([^"]*\)">[^<]*</id>#<item type="id" name="\1"/>#g' \
         -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
         -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' "$f"
done

# aapt 1 rejects a forward "@id/x" before the "@+id/x" in the same file (aapt2 allows it):
# declare every @+id of the app and the AARs up front in an extra values file.
IDS="$BUILD/aapt-ids/res/values"
mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASEDIR/src/main/res" "$BUILD"/aar/*/res 2>/dev/null \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/aapt_ids.xml"

extract_classes() { # $1 = dir of exploded AARs, $2 = destination class dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x "META-INF/MANIFEST.MF" 2>&1 | grep -v "excluded filename not matched" || true
    done
  done
  return 0
}
extract_classes "$BUILD/aar" "$BUILD/classes"
extract_classes "$BUILD/aar-test" "$BUILD/test-classes"
# androidx.test monitor 1.8's .kotlin_module has metadata 1.9 that kotlinc 1.7 can't parse
rm -f "$BUILD"/test-classes/META-INF/*.kotlin_module

# Resource dirs: the app's first (first -S wins), then material, appcompat, then the rest.
RES=(-S "$BASEDIR/src/main/res")
EXTRA=()
libs=$(ls -d "$BUILD"/aar/*/ 2>/dev/null | awk '{p=3} /\/material-/{p=1} /\/appcompat-/{p=2} {print p" "$0}' | sort | cut -d' ' -f2-)
for d in $libs; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then RES+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
RES+=(-S "$BUILD/aapt-ids/res")
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

GEN="$BUILD/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --custom-package "$PKG" \
  ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
  -F "$BUILD/resources.ap_"

CFG="$BUILD/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$PKG
PROPS
