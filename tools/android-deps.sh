#!/usr/bin/env bash
# Prepares what Maven cannot: resolves the AndroidX / Compose AARs with coursier, installs their
# classes into the local Maven repository (aggregator poms local.android:android-main / android-test),
# and makes the R classes and the resource APK with Debian's aapt, plus Robolectric's test_config.
set -eu
cd "$(dirname "$0")/.."
ROOT=$PWD
OUT=$ROOT/target/android
REPO=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed "s/\x1b\[[0-9;]*m//g" || echo "$HOME/.m2/repository")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi

STAMP=$(cat "$0" src/main/AndroidManifest.xml $(find src/main/res -type f 2>/dev/null | sort) | sha1sum | cut -c1-40)
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$STAMP" ] && [ -f "$REPO/local/android/android-main/1.0/android-main-1.0.pom" ]; then
  exit 0
fi
rm -rf "$OUT" && mkdir -p "$OUT/cs" "$OUT/aar" "$OUT/gen" "$OUT/r" "$OUT/config/com/android/tools"

# coursier itself, through Maven
cat > "$OUT/cs/pom.xml" <<'P'
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local.android</groupId><artifactId>cs</artifactId><version>1</version>
<dependencies><dependency><groupId>io.get-coursier</groupId><artifactId>coursier-cli_2.13</artifactId><version>2.1.24</version></dependency></dependencies></project>
P
mvn -q -B -f "$OUT/cs/pom.xml" dependency:build-classpath -Dmdep.outputFile="$OUT/cs/cp.txt" >/dev/null

COMPOSE=1.7.6; LIFECYCLE=2.8.7; KOTLIN=2.1.20
FORCE=""
for a in ui ui-android ui-graphics ui-graphics-android ui-text ui-text-android ui-unit ui-unit-android ui-geometry \
  ui-geometry-android ui-util ui-util-android ui-tooling-preview ui-tooling-preview-android ui-test ui-test-android \
  ui-test-junit4 ui-test-junit4-android ui-test-manifest; do FORCE="$FORCE -V androidx.compose.ui:$a:$COMPOSE"; done
for a in foundation foundation-android foundation-layout foundation-layout-android; do FORCE="$FORCE -V androidx.compose.foundation:$a:$COMPOSE"; done
for a in animation animation-android animation-core animation-core-android; do FORCE="$FORCE -V androidx.compose.animation:$a:$COMPOSE"; done
for a in runtime runtime-android runtime-saveable runtime-saveable-android; do FORCE="$FORCE -V androidx.compose.runtime:$a:$COMPOSE"; done
for a in material-icons-core material-icons-core-android material-icons-extended material-icons-extended-android \
  material-ripple material-ripple-android; do FORCE="$FORCE -V androidx.compose.material:$a:$COMPOSE"; done
for a in material3 material3-android; do FORCE="$FORCE -V androidx.compose.material3:$a:1.3.1"; done
for a in lifecycle-common lifecycle-common-jvm lifecycle-common-java8 lifecycle-runtime lifecycle-runtime-android \
  lifecycle-runtime-ktx lifecycle-runtime-ktx-android lifecycle-runtime-compose lifecycle-runtime-compose-android \
  lifecycle-viewmodel lifecycle-viewmodel-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate \
  lifecycle-viewmodel-compose lifecycle-viewmodel-compose-android lifecycle-livedata lifecycle-livedata-core \
  lifecycle-livedata-core-ktx lifecycle-livedata-ktx lifecycle-process lifecycle-service; do
  FORCE="$FORCE -V androidx.lifecycle:$a:$LIFECYCLE"; done
for a in navigation-common navigation-common-ktx navigation-runtime navigation-runtime-ktx navigation-compose; do
  FORCE="$FORCE -V androidx.navigation:$a:2.8.5"; done
for a in room-common room-runtime room-ktx; do FORCE="$FORCE -V androidx.room:$a:2.6.1"; done
for a in work-runtime work-runtime-ktx work-testing; do FORCE="$FORCE -V androidx.work:$a:2.9.1"; done
for a in activity activity-ktx activity-compose; do FORCE="$FORCE -V androidx.activity:$a:1.9.3"; done
for a in datastore datastore-core datastore-preferences datastore-preferences-core datastore-android datastore-core-android \
  datastore-preferences-android datastore-preferences-core-jvm datastore-core-okio datastore-core-okio-jvm; do
  FORCE="$FORCE -V androidx.datastore:$a:1.1.1"; done
for a in kotlin-stdlib kotlin-stdlib-jdk7 kotlin-stdlib-jdk8 kotlin-reflect; do FORCE="$FORCE -V org.jetbrains.kotlin:$a:$KOTLIN"; done
for a in kotlinx-coroutines-core kotlinx-coroutines-core-jvm kotlinx-coroutines-android kotlinx-coroutines-test \
  kotlinx-coroutines-test-jvm kotlinx-coroutines-guava; do FORCE="$FORCE -V org.jetbrains.kotlinx:$a:1.7.3"; done

MAIN_DEPS="androidx.activity:activity-compose:1.9.3 androidx.compose.material3:material3-android:1.3.1
  androidx.compose.material:material-icons-extended-android:$COMPOSE androidx.compose.ui:ui-android:$COMPOSE
  androidx.compose.foundation:foundation-android:$COMPOSE androidx.compose.animation:animation-android:$COMPOSE
  androidx.lifecycle:lifecycle-viewmodel-compose-android:$LIFECYCLE androidx.core:core-ktx:1.13.1
  androidx.hilt:hilt-navigation-compose:1.2.0 androidx.navigation:navigation-compose:2.8.5 androidx.hilt:hilt-work:1.3.0
  androidx.work:work-runtime-ktx:2.9.1 androidx.room:room-runtime:2.6.1 androidx.room:room-ktx:2.6.1
  androidx.datastore:datastore-preferences:1.1.1 com.squareup.retrofit2:retrofit:2.11.0
  com.squareup.retrofit2:converter-moshi:2.11.0 com.squareup.moshi:moshi-kotlin:1.15.1 com.squareup.okhttp3:okhttp:4.12.0
  org.jetbrains.kotlinx:kotlinx-coroutines-android:1.7.3 org.jetbrains.kotlin:kotlin-stdlib:$KOTLIN"
TEST_DEPS="androidx.compose.ui:ui-test-junit4-android:$COMPOSE androidx.compose.ui:ui-test-manifest:$COMPOSE
  androidx.work:work-testing:2.9.1 androidx.test:core:1.6.1 org.jetbrains.kotlinx:kotlinx-coroutines-test:1.7.3"

cs() { java -cp "$(cat "$OUT/cs/cp.txt")" coursier.cli.Coursier fetch -A aar,jar --reconciliation '*:*:relaxed' $FORCE "$@"; }
cs $MAIN_DEPS 2>/dev/null | sort -u > "$OUT/main.txt"
cs $MAIN_DEPS $TEST_DEPS 2>/dev/null | sort -u > "$OUT/all.txt"
comm -13 "$OUT/main.txt" "$OUT/all.txt" > "$OUT/test.txt"

RES_DIRS=""; PACKAGES=""
# install one file; prints the aggregator's <dependency> for it
install_file() {
  local f=$1 rel dir file ver art grp
  rel=${f#*/maven2/}; dir=$(dirname "$rel"); file=$(basename "$rel")
  ver=$(basename "$dir"); art=$(basename "$(dirname "$dir")"); grp=$(dirname "$(dirname "$dir")" | tr / .)
  case "$file" in
    *.aar)
      local u="$OUT/aar/$grp-$art" n=0
      mkdir -p "$u" && unzip -qo "$f" -d "$u"
      for jar in "$u/classes.jar" "$u"/libs/*.jar; do
        [ -f "$jar" ] || continue
        local id="$grp-$art"; [ $n -gt 0 ] && id="$id-lib$n"; n=$((n + 1))
        mkdir -p "$REPO/local/android/$id/$ver"
        cp "$jar" "$REPO/local/android/$id/$ver/$id-$ver.jar"
        echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>$id</artifactId><version>$ver</version></project>" \
          > "$REPO/local/android/$id/$ver/$id-$ver.pom"
        echo "<dependency><groupId>local.android</groupId><artifactId>$id</artifactId><version>$ver</version></dependency>"
      done
      if [ -d "$u/res" ] && [ -s "$u/R.txt" ]; then
        echo "$u/res" >> "$OUT/resdirs.txt"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1 >> "$OUT/packages.txt"
      fi ;;
    *.jar)
      case "$art" in kotlin-stdlib-common) return ;; esac
      if unzip -l "$f" > "$OUT/list.tmp" && grep -q kotlin-project-structure-metadata "$OUT/list.tmp"; then return; fi
      echo "<dependency><groupId>$grp</groupId><artifactId>$art</artifactId><version>$ver</version><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" ;;
  esac
}
aggregate() {
  local name=$1 list=$2 extra=${3:-}
  mkdir -p "$REPO/local/android/$name/1.0"
  { echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>$name</artifactId><version>1.0</version><packaging>pom</packaging><dependencies>"
    echo "$extra"
    while read -r f; do install_file "$f"; done < "$list"
    echo "</dependencies></project>"; } > "$REPO/local/android/$name/1.0/$name-1.0.pom"
}
: > "$OUT/resdirs.txt"; : > "$OUT/packages.txt"
aggregate android-test "$OUT/test.txt"
: > "$OUT/resdirs.txt"; : > "$OUT/packages.txt"
aggregate android-main "$OUT/main.txt" \
  "<dependency><groupId>local.android</groupId><artifactId>app-r</artifactId><version>1.0</version></dependency>"

# aapt v1 (framework API 29) fixes in library resources
for d in $(cat "$OUT/resdirs.txt"); do
  grep -rl '<id name=' "$d" 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
  grep -rl 'android:lStar' "$d" 2>/dev/null | xargs -r sed -i '/<attr name="android:lStar"\s*\/>/d'
done
S_ARGS=""; for d in $(cat "$OUT/resdirs.txt"); do S_ARGS="$S_ARGS -S $d"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $( [ -d src/main/res ] && echo "-S src/main/res") $S_ARGS \
  -I "$FRAMEWORK" --extra-packages "$(sort -u "$OUT/packages.txt" | paste -sd: -)" -J "$OUT/gen" -F "$OUT/resources.ap_"
javac -nowarn -d "$OUT/r" $(find "$OUT/gen" -name R.java) >/dev/null
mkdir -p "$REPO/local/android/app-r/1.0"
jar cf "$REPO/local/android/app-r/1.0/app-r-1.0.jar" -C "$OUT/r" .
echo "<project><modelVersion>4.0.0</modelVersion><groupId>local.android</groupId><artifactId>app-r</artifactId><version>1.0</version></project>" \
  > "$REPO/local/android/app-r/1.0/app-r-1.0.pom"

cat > "$OUT/config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.drateto.app
P
echo "$STAMP" > "$OUT/stamp"
