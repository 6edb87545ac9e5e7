#!/bin/sh -e
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DincludeTypes=aar
for f in target/dependency/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d target/classes; mkdir -p $d/res target/r
  res="$res -S $d/res"; pkgs="$pkgs:$(grep -Po 'package="\K[^"]*' $d/AndroidManifest.xml)"
done
sed -i 's/<id name=/<item type="id" name=/' target/dependency/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/app.ap_ --extra-packages ${pkgs#:}
javac -d target/classes $(find target/r -name *.java)
python3 stubs/chat_server.py & trap "kill $!" EXIT
mvn -ntp test -DargLine=-Drobolectric.usePreinstrumentedJars=false
