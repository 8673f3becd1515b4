#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml), before android-prep.sh.
# Lays out target/sources, the one source root of kotlinc and javac: a link to every file of
# src/main/java and stubs/, less the files named in tools/left-out/*.txt (one path a line,
# relative to the project root, then '#' and the reason). No file is moved to leave it out.
#
# usage: sources.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1 out=$2/sources
rm -rf "$out"
mkdir -p "$out"
cat "$base"/tools/left-out/*.txt 2>/dev/null | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' | sort -u > "$2/left-out.txt" || true
for root in src/main/java stubs; do
  [ -d "$base/$root" ] || continue
  (cd "$base" && find "$root" -type f \( -name '*.kt' -o -name '*.java' \)) | sort | comm -23 - "$2/left-out.txt" |
    while read -r f; do
      rel=${f#"$root"/}
      mkdir -p "$out/$(dirname "$rel")"
      ln -sf "$base/$f" "$out/$rel"
    done
done
echo "sources: $(find "$out" -type l | wc -l) files, $(wc -l < "$2/left-out.txt") left out"
