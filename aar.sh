set -e
unset IFS
S= P= n=0
for f in $(echo "$1" | tr : ' '); do
  case $f in *.aar) ;; *) continue;; esac
  n=$((n+1)); d=target/aar/$n; mkdir -p $d target/classes
  unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/app.apk --extra-packages ${P#:}
javac -nowarn -d target/classes $(find target/gen -name R.java)
