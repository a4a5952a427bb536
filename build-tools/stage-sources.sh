#!/bin/bash
# Copies the sources that are in the build into one folder that kotlinc and javac both compile.
# usage: stage-sources.sh SRC_DIR STAGED_DIR "EXCLUDES"
# EXCLUDES: pom.xml's build.excluded.sources, one pattern a line relative to SRC_DIR ('*' matches across '/'),
# '#' starts a comment. Files are copied only when changed, so incremental compiles stay incremental.
set -euo pipefail
src=$1; dst=$2; excludes=$3
patterns=()
while IFS= read -r line; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -n "$line" ] && patterns+=("$line")
done <<< "$excludes"
mkdir -p "$dst"
keep=$(mktemp)
(cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) | while IFS= read -r f; do
  for p in "${patterns[@]}"; do [[ $f == $p ]] && continue 2; done
  echo "$f" >> "$keep"
  if ! cmp -s "$src/$f" "$dst/$f"; then mkdir -p "$dst/$(dirname "$f")"; cp "$src/$f" "$dst/$f"; fi
done
# drop staged files that are gone from the source or newly excluded
(cd "$dst" && find . -type f | sed 's#^\./##' | sort) | comm -23 - <(sort "$keep") | while IFS= read -r f; do rm -f "$dst/$f"; done
echo "stage-sources: $(wc -l < "$keep") source files in the build, ${#patterns[@]} exclusion patterns"
rm -f "$keep"
