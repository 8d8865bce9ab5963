#!/usr/bin/env bash
# What Gradle's Android build would do, run by Maven in generate-sources: unzips the Android
# libraries' classes into target/classes, fetches Expo's sources from npm, writes the
# expo.modules.BuildConfig that Gradle generates, and compiles the resources with Debian's aapt
# into target/resources.ap_ (for Robolectric) and the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=target gen=target/generated-sources/android
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar $t/expo $t/lstar/res/values $gen/expo/modules

unjar() { unzip -qo "$1" -d $t/classes || [ $? = 1 ]; }  # 1: a warning (an empty jar)
res=() pkgs=()
for f in $t/deps/*; do
  case $f in
    *.jar) unjar "$f" ;;
    *.aar)
      a=$t/aar/$(basename "$f" .aar)
      rm -rf "$a" && unzip -qo "$f" -d "$a"
      for j in "$a"/classes.jar "$a"/libs/*.jar; do [ ! -f "$j" ] || unjar "$j"; done
      if [ -d "$a/res" ]; then
        # This aapt takes <item type="id" .../> but not <id .../>.
        find "$a/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$a/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml")")
      fi ;;
  esac
done

# Multi-release jars' module descriptors would make target/classes look like a module.
rm -rf $t/classes/module-info.class $t/classes/META-INF/versions

for p in expo@54.0.38 expo-modules-core@3.0.30; do
  d=$t/expo/${p%@*}
  [ -d "$d" ] || (cd $t/expo && mkdir "${p%@*}" && tar xzf "$(npm pack --silent "$p")" -C "${p%@*}" --strip-components=1)
done

cat > $gen/expo/modules/BuildConfig.java <<'JAVA'
package expo.modules;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String EXPO_MODULES_CORE_VERSION = "3.0.30";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
JAVA

# framework-res is API 29; androidx.core uses android:attr/lStar (0x01010647 in SDK 35).
echo '<manifest package="android"/>' > $t/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $t/lstar/res/values/values.xml
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -F $t/lstar.apk

aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $fw -I $t/lstar.apk -F $t/resources.ap_ -J $gen --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  2> $t/aapt.log || { cat $t/aapt.log; exit 1; }
# The app's R is the committed one.
rm $gen/pl/ixlelix/mindump/R.java
