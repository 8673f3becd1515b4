#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml). Needs unzip, aapt and
# /usr/share/android-framework-res/framework-res.apk (Debian packages aapt, android-framework-res).
#
#  1. every AAR that maven-dependency-plugin copied to target/aar/{main,test}: its classes.jar and
#     libs/*.jar are unzipped into target/classes (main) or target/test-classes (test), which Maven
#     already puts on the class paths of kotlinc, javac and surefire;
#  2. aapt links src/main/res + the AARs' res/ against the framework into the resource apk that
#     Robolectric's binary resource mode loads, and writes the app's R.java (plus full copies for
#     the app's own module packages, EXTRA_PACKAGES); each AAR package gets an R.java holding only
#     the symbols of its R.txt, with the app's values (as the Android Gradle plugin does);
#  3. writes com/android/tools/test_config.properties, Robolectric's "build system API" file.
#
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK [EXTRA_PACKAGES]
set -euo pipefail
base=$1 out=$2 app_pkg=$3 fw=$4 extra=${5:-}
aars=$out/aar work=$out/aar-unpacked gen=$out/generated-sources/r apkdir=$out/android
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$work" "$gen" "$apkdir"
mkdir -p "$work" "$gen" "$apkdir" "$out/classes" "$out/test-classes/com/android/tools"

# Debian's framework-res.apk is API 29 and aapt is v1: adapt what newer AARs contain.
patch_res() {
  local res=$1
  # resources for API 30+ only (values-v31 of core-splashscreen, ...): not linkable against API 29
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' \
    -exec rm -rf {} +
  # <attr name="android:lStar"/> (API 31) in androidx.core >= 1.7
  { grep -rl 'android:lStar' "$res" || true; } |
    xargs -r sed -i -E '/<attr name="android:lStar"[^>]*\/>/d; /<item name="android:lStar"/d'
  # aapt v1 knows no <id name="x"/> shorthand (androidx.activity 1.6, ...)
  { grep -rl '<id name=' "$res" || true; } |
    xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  # aapt v1 needs an id declared before a layout refers to it: let each reference declare it
  { grep -rl '"@id/' "$res"/layout* 2>/dev/null || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
  # ...and takes a format on a framework attr reference for a redefinition (constraintlayout 2.1)
  { grep -rlE '<attr format="[^"]*" name="android:' "$res" || true; } |
    xargs -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
}

# Resources of these groups are not linked, only their R classes are generated: the support
# library 28 and android.arch redefine androidx attrs with other formats, which aapt rejects
# ("already defined with incompatible format"); androidx carries the same resource names.
SKIP_RES_PREFIXES=${SKIP_RES_PREFIXES:-"com.android.support. android.arch."}
skip_res() { local n; for n in $SKIP_RES_PREFIXES; do case $1 in "$n"*) return 0;; esac; done; return 1; }

jetify_rv() {
  local d=$1 m2=${M2_REPO:-$HOME/.m2/repository} rules=$1/jetify-rules.txt
  printf 'rule android.support.v7.widget.%s** androidx.recyclerview.widget.%s@1\n' \
    RecyclerView RecyclerView LinearLayoutManager LinearLayoutManager GridLayoutManager GridLayoutManager > "$rules"
  java -cp "$m2/org/pantsbuild/jarjar/1.7.2/jarjar-1.7.2.jar:$m2/org/ow2/asm/asm/7.0/asm-7.0.jar:$m2/org/ow2/asm/asm-commons/7.0/asm-commons-7.0.jar" \
    org.pantsbuild.jarjar.Main process "$rules" "$d/classes.jar" "$d/classes-jetified.jar"
  mv "$d/classes-jetified.jar" "$d/classes.jar"
  { grep -rl 'android.support.v7.widget.RecyclerView' "$d/res" || true; } |
    xargs -r sed -i 's#android\.support\.v7\.widget\.RecyclerView#androidx.recyclerview.widget.RecyclerView#g'
}

res_args=()
: > "$work/packages.txt"
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  for f in "$aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar) d=$work/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    # material-dialogs 0.9 is built on the support RecyclerView, while the app hands it androidx
    # adapters and layout managers: as the Android Gradle plugin's jetifier does, point its
    # RecyclerView references (classes and layouts) at androidx.
    case $name in com.afollestad.material-dialogs.core-*) jetify_rv "$d" ;; esac
    # keep META-INF/*.kotlin_module: kotlinc needs them for top-level functions; AARs may share a
    # module file name (rxlifecycle2/3 kotlin), so each one is renamed after its AAR
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -d "$dest"
      for m in "$dest"/META-INF/*.kotlin_module; do
        case $m in *"/META-INF/aar-"*|*"*"*) continue ;; esac
        mv "$m" "$dest/META-INF/aar-$name-$(basename "$m")"
      done
    done
    [ $scope = main ] || continue
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ -s "$d/R.txt" ] && echo "$p $d/R.txt" >> "$work/packages.txt"
    skip_res "$name" && continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then patch_res "$d/res"; res_args+=(-S "$d/res"); fi
  done
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra_args=()
extra=$(echo "$extra" | tr ', ' '::' | sed 's/::*/:/g; s/^://; s/:$//')
[ -n "$extra" ] && extra_args=(--extra-packages "$extra")

# -S order = priority: the app's res first, then the libraries (overlays, --auto-add-overlay).
# Fixed ids: src/main/res/values/public.xml (<public type="id" name=".." id="0x7f0a0382"/>).
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" "${extra_args[@]}" --output-text-symbols "$apkdir" \
  -F "$apkdir/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar on SDK 31+ (Robolectric runs 35): give the
# styleable back the android:lStar that aapt could not link, with its platform id (0x01010647),
# after the other android attrs (ids sort so), and shift the later indices.
awk '$3 == "ColorStateListItem" && $1 == "int[]" {
       for (i = 5; i < NF && $i ~ /^0x0101/; i++) n++
       sub(/\{ /, "{ " (n ? "" : "0x01010647, ")); if (n) $(4 + n) = $(4 + n) " 0x01010647,"; print; next }
     $3 ~ /^ColorStateListItem_/ && $4 >= n { $4++ }
     { print }
     $3 == "ColorStateListItem_android_color" { print "int styleable ColorStateListItem_android_lStar " n }' \
  "$apkdir/R.txt" > "$apkdir/R.txt.new" && mv "$apkdir/R.txt.new" "$apkdir/R.txt"

# One R.java per library package with the symbols of its R.txt, valued from the app's R.txt.
cut -d' ' -f1 "$work/packages.txt" | sort -u | grep -vx "$app_pkg" | while read -r pkg; do
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" -v libs="$(awk -v p="$pkg" '$1==p {print $2}' "$work/packages.txt" | paste -sd' ')" '
    BEGIN { n = split(libs, files, " ") }
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; arr[k] = ($1 == "int[]"); next }
    END {
      for (i = 1; i <= n; i++) while ((getline line < files[i]) > 0) {
        split(line, f, " "); k = f[2] " " f[3]
        if (seen[k]++) continue
        if (!(k in val)) { missing++; continue }
        body[f[2]] = body[f[2]] sprintf("    public static final int%s %s = %s;\n", arr[k] ? "[]" : "", f[3], val[k])
        types[f[2]] = 1
      }
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
      if (missing) printf "android-prep: %s: %d symbols of R.txt not in the linked resources\n", pkg, missing > "/dev/stderr"
    }' "$apkdir/R.txt" > "$gen/${pkg//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apkdir/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-prep: $(ls "$aars"/main/*.aar | wc -l) AARs, $(find "$gen" -name R.java | wc -l) R classes"
