#!/usr/bin/env bash
# Unpacks the AARs, generates R.java (app package + every library package that
# has resources) and the binary resource apk with Debian's aapt, and writes
# Robolectric's com/android/tools/test_config.properties.
# Args: <basedir> <build dir> <local repo> <jar tool> <main aar list> <all aar list>
# (lists are ':'-separated, in Maven's resolution order, from dependency:build-classpath)
set -euo pipefail
base=$1 build=$2 repo=$3 jar=$4 mainlist=$5 alllist=$6
fwk=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fwk" ]; then   # Debian packages: aapt android-framework-res
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "installing Debian packages aapt android-framework-res" >&2
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res >&2 ||
      { apt-get update -q >&2 && apt-get install -y -q aapt android-framework-res >&2; }
  else
    echo "missing: run 'apt-get install -y aapt android-framework-res' as root" >&2; exit 1
  fi
fi

gen=$build/generated-sources/r out=$build/android aars=$build/aar
rm -rf "$gen" "$out" "$aars/main" "$aars/test"; mkdir -p "$gen" "$out"

unpack() { # <aar file> <dest root> -> echoes the folder it went to
  local rel=${1#"$repo"/}; local d=$2/$(dirname "$rel")
  mkdir -p "$d"; (cd "$d" && "$jar" xf "$1"); echo "$d"
}

IFS=: read -r -a mains < "$mainlist" || true   # file has no final newline
IFS=: read -r -a alls < "$alllist" || true
resargs=(-S "$base/src/main/res")   # first -S wins: the app, then libraries in Maven order
pkgs=()
for f in "${mains[@]}"; do
  d=$(unpack "$f" "$aars/main")
  [ -d "$d/res" ] && resargs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then            # library code references its own R class
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    case " ${pkgs[*]:-} " in *" $p "*) ;; *) pkgs+=("$p");; esac
  fi
done
for f in "${alls[@]}"; do             # test-only AARs (androidx.test:monitor, ...)
  case ":$(cat "$mainlist"):" in *":$f:"*) continue;; esac
  unpack "$f" "$aars/test" >/dev/null
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" \
  ${assets[@]+"${assets[@]}"} -I "$fwk" -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$extra"
{ set +x; } 2>/dev/null
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.torvenex.android.applications.welrifen.v1_0
PROPS
