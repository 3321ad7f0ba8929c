#!/usr/bin/env bash
# Runs in the generate-sources phase: links the main sources that are in the build into
# target/src-main (src/main/java and stubs/libs, less the paths in tools/not-built.txt), where
# kotlinc and javac read them. With -Dall (ALL=true) the list is ignored: a whole-tree compile.
#   $1 basedir  $2 build dir  $3 true|false (ignore the not-built list)
set -euo pipefail
BASEDIR=$1 BUILD=$2 ALL=${3:-false}
OUT="$BUILD/src-main"
rm -rf "$OUT"; mkdir -p "$OUT"
LIST="$BASEDIR/tools/not-built.txt"
EXCL=()
if [ "$ALL" != true ] && [ -f "$LIST" ]; then
  while IFS= read -r l; do
    l=${l%%#*}; l=${l%"${l##*[![:space:]]}"}
    [ -n "$l" ] && EXCL+=("$BASEDIR/$l")
  done < "$LIST"
fi
for root in "$BASEDIR/src/main/java" "$BASEDIR/stubs/libs"; do
  [ -d "$root" ] || continue
  find "$root" -type f \( -name '*.kt' -o -name '*.java' \) | sort | while IFS= read -r f; do
    skip=
    for e in "${EXCL[@]+"${EXCL[@]}"}"; do
      case "$f" in "$e"|"$e"/*) skip=1; break ;; esac
    done
    [ -n "$skip" ] && continue
    rel=${f#"$root"/}
    mkdir -p "$OUT/$(dirname "$rel")"
    ln -sf "$f" "$OUT/$rel"
  done
done
echo "select-sources: $(find "$OUT" -type l | wc -l) source files in the build"
