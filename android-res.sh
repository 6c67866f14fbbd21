#!/bin/sh
# Android resources and AAR classes for a Maven build, with Debian's aapt v1 and its API 29 framework
# (apt-get install aapt android-framework-res; both exist for amd64 and arm64). Run by exec-maven-plugin
# in generate-sources, from the project directory, after maven-dependency-plugin wrote target/aars.txt
# (every AAR of the build, ':'-separated, in Maven's order).
# Usage: sh android-res.sh [EXTRA_R_PACKAGES]
#   EXTRA_R_PACKAGES  ':'-separated packages that get a copy of the app's R class
# 0. target/src-main (the pom's source directory) gets a link to every file of src/main/java and stubs/;
# 1. each AAR is unzipped into target/aars/NAME; its classes.jar and libs/*.jar are unzipped into
#    target/classes, which Maven puts on the compile and test class paths;
# 2. copies of src/main/res and of the AARs' res/ are rewritten (R1-R6 below) into what aapt v1 accepts;
# 3. aapt packages them (src/main/res first: the first -S wins) with src/main/AndroidManifest.xml into
#    target/app.ap_ (the resource APK Robolectric loads); R.java for the app package and
#    EXTRA_R_PACKAGES goes to target/generated-sources/r;
# 4. each library package gets an R.java with just the symbols of its R.txt, valued as in the app
#    (plus the aliases of R6);
# 5. com/android/tools/test_config.properties on the test class path points Robolectric at both.
set -eu
EXTRA_R_PACKAGES=${1:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target R=target/generated-sources/r
rm -rf $T/aars $T/r-txt $T/app $R $T/src-main $T/classes   # no class of a deleted source may linger
mkdir -p $T/src-main
cp -rs "$PWD/src/main/java/." $T/src-main
if [ -d stubs ]; then cp -rs "$PWD/stubs/." $T/src-main; fi
mkdir -p $T/aars $T/r-txt $T/classes $R $T/test-classes/com/android/tools

res=""
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi   # the first -S wins
  if [ -s "$d/R.txt" ]; then
    cat "$d/R.txt" >> "$T/r-txt/$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p $T/app && cp -r src/main/res $T/app/res

# ---- Rewrites: the AARs were built by aapt2 against API 34+; aapt v1 with the API 29 framework rejects
# ---- some of what they contain. Each rewrite works on copies, over every res dir, and keeps the meaning.
# R1 <id name="x"/> in values -> <item type="id" name="x"/>           (aapt v1: "Found tag id where item is expected")
# R2 <attr format="f" name="android:x"/> in a styleable -> no format  (aapt v1: "Attribute android:x has already been defined")
# R3 <dimen name="x">30%</dimen> -> <item type="dimen" name="x">30%</item>   (aapt v1: "Fraction types not allowed";
#    both give the same TYPE_FRACTION value)
find $T/app $T/aars -path '*/res/values*/*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' \
  -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" name="\1">\2</item>#g' {} +
# R4 layouts: "@id/x" -> "@+id/x" (aapt v1 does not see ids declared further down the same file)
find $T/app $T/aars -path '*/res/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
# R5 <macro name="m">?attr/x</macro> (aapt2 only, material >= 1.9): replace every "@macro/m" by its value,
#    drop the <macro> lines (aapt2 does the same substitution at compile time; macros have no R entry)
find $T/app $T/aars -path '*/res/values*/*.xml' -exec sed -n \
  's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro> *$#s|@macro/\1\\([<"]\\)|\2\\1|g#p' {} + > $T/macros.sed
if [ -s $T/macros.sed ]; then
  find $T/app $T/aars -path '*/res/*/*.xml' -exec grep -l -e '@macro/' -e '<macro ' {} + \
    | xargs sed -i -f $T/macros.sed -e '/^ *<macro /d'
fi
# R6 the API 29 framework lacks what API 30+ added (android:lStar, @android:color/system_*, ...):
#  a) drop the res dirs qualified -v30 and higher (material's dynamic-colour values-v31, color-v31, values-v34);
#     on any API level the unqualified resources then apply;
#  b) drop <attr name="android:x"/> from a declare-styleable when API 29 has no public attr x (core >= 1.7:
#     ColorStateListItem android:lStar) and record "Styleable_android_x Styleable_x" in target/aliases.txt:
#     step 4 then gives R.styleable.Styleable_android_x the index of the AndroidX twin attr x (app:lStar), so
#     library code that reads that index still works (a warning names any x without such a twin).
find $T/aars/*/res -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
aapt dump resources $FRAMEWORK \
  | sed -n 's#^ *spec resource 0x[0-9a-f]* android:attr/\([^:]*\): flags=0x40000000$#\1#p' > $T/framework-attrs.txt
: > $T/aliases.txt
for f in $(grep -l '<attr name="android:' $T/app/res/values*/*.xml $T/aars/*/res/values*/*.xml 2>/dev/null); do
  awk -v aliases=$T/aliases.txt 'NR == FNR { known[$1] = 1; next }
    /<declare-styleable / { s = $0; sub(/.*name="/, "", s); sub(/".*/, "", s) }
    /^ *<attr name="android:[^"]*"\/> *$/ { a = $0; sub(/.*name="android:/, "", a); sub(/".*/, "", a)
      if (!(a in known)) { print s "_android_" a " " s "_" a >> aliases; next } }
    { print }' $T/framework-attrs.txt "$f" > "$f.tmp"
  mv "$f.tmp" "$f"
done

# R7 aapt v1 gives attr the type id 01 ("First type is not attr!" otherwise), aapt2 03: public.xml's attr ids
#    (0x7f03...., as the first commit's R classes hold them) go to aapt as 0x7f01....; after packaging,
#    restypes.py swaps the type ids 01 and 03 in the table, its XML files, R.java and R.txt.
sed -i '/type="attr"/s/id="0x7f03/id="0x7f01/' $T/app/res/values/public.xml

assets=""; if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
extra=""; if [ -n "$EXTRA_R_PACKAGES" ]; then extra="--extra-packages $EXTRA_R_PACKAGES"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/app/res $res $assets \
  -I $FRAMEWORK -J $R $extra --output-text-symbols $T -F $T/app.ap_
python3 restypes.py 1 3 $T/app.ap_ $T/R.txt $(find $R -name R.java)
while read -r from to; do
  grep -q "^int styleable $to " $T/R.txt || echo "android-res.sh: warning: R.styleable.$from has no twin $to" >&2
done < $T/aliases.txt

for f in $T/r-txt/*; do
  pkg=$(basename "$f") dir=$R/$(basename "$f" | tr . /)
  if [ -e "$dir/R.java" ]; then continue; fi   # the app's own R (or an extra package) is already there
  if [ -e "src/main/java/$(echo "$pkg" | tr . /)/R.java" ]; then continue; fi   # first-commit R (fixed ids)
  mkdir -p "$dir"
  awk 'FILENAME == ARGV[1] { app[$2 " " $3] = $0; next }
       FILENAME == ARGV[2] { alias[$1] = $2; next }
       ($2 " " $3) in app { print app[$2 " " $3]; next }
       $2 == "styleable" && ($3 in alias) && (("styleable " alias[$3]) in app) {
         split(app["styleable " alias[$3]], w, " "); print "int styleable " $3 " " w[4] }' \
      $T/R.txt $T/aliases.txt "$f" \
    | sort -u | sort -s -k2,2 | awk -v pkg="$pkg" '
      BEGIN { print "package " pkg ";\npublic final class R {" }
      $2 != type { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "    public static final " $1 " " $3 " = " v ";" }
      END { if (type != "") print "  }"; print "}" }' > "$dir/R.java"
done

# 6. a ViewBinding class (package com.brirarix.reader.databinding) for every layout, as the Android Gradle
#    plugin makes them
python3 viewbinding.py src/main/res/layout com.brirarix.quge.R com.brirarix.reader.databinding $R

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
PROPS
