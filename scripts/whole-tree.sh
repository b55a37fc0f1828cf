#!/bin/bash
# Compiles the whole tree (src/main/java, stubs/ and the generated R) outside Maven, and
# prints the error count per package. The full javac output goes to target/whole-tree.log.
# Run `mvn -q generate-sources` first (it unpacks the libraries and makes R).
# Usage: scripts/whole-tree.sh [--files]   (--files: the count per file instead)
cd "$(dirname "$0")/.."
T="$PWD/target"
[ -f "$T/classpath.txt" ] && [ "$T/classpath.txt" -nt pom.xml ] || \
    mvn -q -B dependency:build-classpath -Dmdep.outputFile="$T/classpath.txt" >/dev/null
find src/main/java stubs "$T/generated-sources/r" -name '*.java' > "$T/whole-tree.files"
rm -rf "$T/whole-tree-classes"; mkdir -p "$T/whole-tree-classes"
javac -nowarn -encoding UTF-8 -source 1.8 -target 1.8 -proc:none -Xmaxerrs 1000000 -J-Xmx6g \
    -cp "$T/classes:$(cat "$T/classpath.txt")" -d "$T/whole-tree-classes" @"$T/whole-tree.files" \
    > "$T/whole-tree.log" 2>&1
grep -E '^[^ ]+\.java:[0-9]+: error:' "$T/whole-tree.log" | cut -d: -f1 > "$T/whole-tree.errors"
if [ "$1" = "--files" ]; then
    sort "$T/whole-tree.errors" | uniq -c | sort -rn
else
    sed -E 's|^(src/main/java/\|stubs/\|.*generated-sources/r/)||; s|/[^/]*$||' "$T/whole-tree.errors" | sort | uniq -c | sort -rn
fi
echo "total: $(wc -l < "$T/whole-tree.errors") errors in $(sort -u "$T/whole-tree.errors" | wc -l) files"
