#!/bin/sh
# Run by Maven in generate-sources: unpacks the androidx classes, runs aapt, compiles the R classes.
set -e
cd "$(dirname "$0")"
L=target/libs
main="androidx.activity:activity,activity-compose,activity-ktx:1.9.3 androidx.annotation:annotation-experimental:1.4.1
androidx.annotation:annotation-jvm:1.8.1:jar androidx.arch.core:core-common:2.2.0:jar androidx.arch.core:core-runtime:2.2.0
androidx.autofill:autofill:1.0.0 androidx.collection:collection-jvm,collection-ktx:1.4.4:jar
androidx.compose.animation:animation-android,animation-core-android:1.7.6
androidx.compose.foundation:foundation-android,foundation-layout-android:1.7.6 androidx.compose.material:material-ripple-android:1.7.6
androidx.compose.runtime:runtime-android,runtime-saveable-android:1.7.6
androidx.compose.ui:ui-android,ui-geometry-android,ui-graphics-android,ui-text-android,ui-unit-android,ui-util-android:1.7.6
androidx.compose.material:material-icons-core-android:1.6.0 androidx.compose.material3:material3-android:1.3.1
androidx.concurrent:concurrent-futures,concurrent-futures-ktx:1.2.0:jar androidx.core:core,core-ktx:1.13.1
androidx.customview:customview-poolingcontainer:1.0.0 androidx.emoji2:emoji2:1.3.0 androidx.graphics:graphics-path:1.0.1
androidx.interpolator:interpolator:1.0.0 androidx.lifecycle:lifecycle-common-java8,lifecycle-common-jvm:2.8.7:jar
androidx.lifecycle:lifecycle-livedata-core,lifecycle-process,lifecycle-runtime-android,lifecycle-runtime-compose-android,lifecycle-runtime-ktx-android,lifecycle-viewmodel-android,lifecycle-viewmodel-ktx,lifecycle-viewmodel-savedstate:2.8.7
androidx.profileinstaller:profileinstaller:1.3.1 androidx.savedstate:savedstate,savedstate-ktx:1.2.1
androidx.startup:startup-runtime:1.1.1 androidx.tracing:tracing:1.1.0 androidx.versionedparcelable:versionedparcelable:1.1.1
com.google.guava:listenablefuture:1.0:jar org.jetbrains.kotlinx:atomicfu-jvm:0.17.0:jar
org.jetbrains.kotlinx:kotlinx-coroutines-android,kotlinx-coroutines-core-jvm:1.8.1:jar"
test="androidx.compose.ui:ui-test-android,ui-test-junit4-android:1.7.6 androidx.test:core:1.7.0 androidx.test:monitor:1.8.0
androidx.test:runner:1.7.0 androidx.test.espresso:espresso-core,espresso-idling-resource:3.7.0 androidx.test.ext:junit:1.1.5
androidx.test.services:storage:1.6.0 javax.inject:javax.inject:1:jar org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.8.1:jar"

# fetch NAME LIST: copies each library of LIST, without its dependencies, into $L/NAME
fetch() {
  [ -d $L/$1 ] && return
  mkdir -p $L && { echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>$1</artifactId><version>1</version><dependencies>"
    for e in $2; do
      IFS=: read -r g as v t <<X
$e
X
      for a in $(echo $as | tr , ' '); do
        echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
      done
    done
    echo "</dependencies></project>"; } > $L/$1.xml
  mvn -q -f $L/$1.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=$1
}
# unpack NAME DIR: unzips the classes of each library of NAME into DIR, and each aar's resources under $L/aar
unpack() {
  mkdir -p $2
  for f in $L/$1/*; do
    case $f in
      *.jar) unzip -qo $f -d $2 ;;
      *.aar) d=$L/aar/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
        [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $2 ;;
    esac
  done
}
fetch main "$main"; fetch test "$test"
rm -rf $L/aar; unpack main target/classes; unpack test target/test-classes

# aapt v1 reads neither <id> nor android:lStar in the libraries' values
res= pkgs=
for d in $L/aar/*; do
  v=$d/res/values/values.xml
  [ -f $v ] && sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/' $v
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
rm -rf target/gen && mkdir -p target/gen
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J target/gen --extra-packages ${pkgs#:}
rm target/gen/com/example/lifedots/R.java
javac -nowarn --release 17 -d target/classes $(find target/gen -name '*.java')
