#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin wrote the
# AARs' paths, in Maven's classpath order, to target/aars.txt. Unpacks each AAR, puts its
# classes.jar and libs/*.jar into target/classes, runs Debian's aapt once over the app's and all
# AARs' res/ (app first, so it wins), writing R.java for the app (package com.galtavex.beisudiandu)
# and for every AAR that has an R.txt, plus target/resources.ap_ for Robolectric; then compiles
# the R classes into target/classes.
set -euo pipefail
T=$PWD/target; mkdir -p $T/classes $T/gen
x() { if command -v unzip >/dev/null; then unzip -qo $1 -d $2; else (cd $2 && jar xf $1); fi; }
res=(); pkgs=(); i=0
for aar in $(tr : ' ' < $T/aars.txt); do
  d=$T/aar/$((i++)); rm -rf $d; mkdir -p $d; x $aar $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && x $j $T/classes; done
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --custom-package com.galtavex.beisudiandu --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) -J $T/gen -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
