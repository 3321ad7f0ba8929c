#!/usr/bin/env bash
# Runs from exec-maven-plugin: in the compile phase for src/main/java (before maven-compiler-plugin's
# java-compile) and in the test-compile phase for src/test/java (before java-test-compile).
# Compiles the Kotlin files of a mixed Kotlin/Java source dir (kotlinc reads the .java files too)
# with kotlin-compiler-embeddable in its own JVM; main code gets the kotlin-android-extensions plugin.
#   $1 main|test  $2 basedir  $3 build dir  $4 android package  $5 Kotlin module name
#   $6 the Maven class path (compile scope for main, test scope for test)
set -euo pipefail
KIND=$1 BASEDIR=$2 BUILD=$3 PKG=$4 MODULE=$5 MVNCP=$6
KC="$BUILD/kotlinc"
# main: the app and the library replacements (stubs/libs); test: the tests and the backend
# stand-in (stubs/server).
if [ "$KIND" = main ]; then SRC=("$BASEDIR/src/main/java" "$BASEDIR/stubs/libs") DEST="$BUILD/classes"
else SRC=("$BASEDIR/src/test/java"); [ -d "$BASEDIR/stubs/server" ] && SRC+=("$BASEDIR/stubs/server"); DEST="$BUILD/test-classes"; fi
if [ -z "$(find -L "${SRC[@]}" -name '*.kt' -print -quit 2>/dev/null)" ]; then echo "kotlinc: no Kotlin sources in ${SRC[*]}"; exit 0; fi

# Robolectric's android-all 15 jar carries META-INF/*.kotlin_module files with metadata 1.9.0,
# which kotlinc 1.7 rejects ("module was compiled with an incompatible version of Kotlin"), and
# crashes on with -Xskip-metadata-version-check: give kotlinc a copy without them.
CP=()
IFS=: read -r -a entries <<< "$MVNCP"
for e in "${entries[@]}"; do
  case "$e" in
    *.aar) ;;                                     # AAR classes are unpacked into target/classes
    */android-all-*.jar)
      stripped="$KC/$(basename "$e" .jar)-nokotlinmodule.jar"
      if [ ! -f "$stripped" ] || [ "$e" -nt "$stripped" ]; then
        cp "$e" "$stripped.tmp"
        zip -q -d "$stripped.tmp" 'META-INF/*.kotlin_module' >/dev/null || true
        mv "$stripped.tmp" "$stripped"
      fi
      CP+=("$stripped") ;;
    *.jar)
      # test deps of Robolectric 4.18 (test-parameter-injector) carry .kotlin_module files of
      # metadata 2.x, which kotlinc 1.7 can't even parse: use copies without them. (Only those: the
      # module files of the others map their top-level functions, e.g. CompletableDeferred().)
      major=0
      [ "$KIND" = test ] && major=$(unzip -p "$e" 'META-INF/*.kotlin_module' 2>/dev/null | od -An -N8 -tu1 -v | awk '{print $8}' || true)
      if [ "${major:-0}" -ge 2 ]; then
        mkdir -p "$KC/test-cp"; s="$KC/test-cp/$(basename "$e")"
        [ -f "$s" ] || { cp "$e" "$s.tmp"; zip -q -d "$s.tmp" 'META-INF/*.kotlin_module' >/dev/null || true; mv "$s.tmp" "$s"; }
        CP+=("$s")
      else CP+=("$e"); fi ;;
    *) CP+=("$e") ;;
  esac
done
CPSTR=$(IFS=:; echo "${CP[*]}")

# android-all carries android.annotation.Nullable on methods such as findViewById, which the SDK's
# android.jar shows as "recently nullable": warnings, not errors, as with the SDK.
ARGS=(-no-stdlib -no-reflect -jvm-target 17 -module-name "$MODULE" -classpath "$CPSTR"
      -Xnullability-annotations=@android.annotation:warn -nowarn)
if [ "$KIND" = main ]; then
  [ -d "$BUILD/generated-sources/r" ] && SRC+=("$BUILD/generated-sources/r")
  P=plugin:org.jetbrains.kotlin.android
  ARGS+=(-Xplugin="$KC/plugins/kotlin-android-extensions.jar"
         -P "$P:package=$PKG"
         -P "$P:variant=main;$BASEDIR/src/main/res"
         -P "$P:experimental=true"
         -P "$P:defaultCacheImplementation=hashMap")
else
  # friend path: tests may use `internal` members of main. Robolectric 4.18's test deps
  # (test-parameter-injector, androidx.test monitor) carry Kotlin 1.9/2.2 class metadata.
  ARGS+=(-Xfriend-paths="$BUILD/classes" -Xskip-metadata-version-check)
fi

# kotlinc's -d must not be a class path entry: with -d target/classes (which holds the AAR
# classes) kotlinc fails to resolve nested supertypes ("supertypes of the following classes
# cannot be resolved ... androidx.core.app.TaskStackBuilder.SupportParentable"). Compile aside, copy in.
OUT="$KC/$KIND-classes"
rm -rf "$OUT"; mkdir -p "$OUT"
"${JAVA_HOME:-/usr}/bin/java" -Xmx3g -Xss4m -cp "$KC/lib/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  "${ARGS[@]}" -d "$OUT" "${SRC[@]}"
cp -r "$OUT"/. "$DEST/"
