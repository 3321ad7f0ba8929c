#!/usr/bin/env bash
# Whole-tree compile (ignores tools/not-built.txt) into its own build dir; prints the compiler
# errors, with src/main/java paths, of the files under the given paths (all errors if none given).
#   tools/errors.sh <build dir name, e.g. target-all> [path prefix ...]
set -uo pipefail
cd "$(dirname "$0")/.."
B=${1:-target-all}; shift || true
mvn -q compile -Dall -DbuildDir="$PWD/$B" > "$B.log" 2>&1
sed -e "s#^$PWD/##" -e "s#^$B/src-main/#src/main/java/#" -e "s#^target/src-main/#src/main/java/#" "$B.log" \
  | awk -v pre="$*" 'BEGIN{n=split(pre,P," ")}
      /: error: |^\[ERROR\] .*\.java/ { keep=(n==0); for(i=1;i<=n;i++) if (index($0,P[i])>0 || index($0,"src/main/java/" P[i])>0) keep=1 }
      /^(src|stubs)\/.*: (error|warning): / { if (!/: error: /) keep=0 }
      keep { print }'
echo "($(grep -c ': error: ' "$B.log") errors in the whole tree; full log: $B.log)" >&2
