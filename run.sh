#!/usr/bin/env bash
# Starts the server stand-in or the app in MicroEmulator, from the built classes (run `mvn -B verify` first).
#   ./run.sh server [HTTP_PORT SOCKET_PORT SMS_PORT]      the backend stand-in (defaults 8099 5225 16999)
#   ./run.sh app [--headless] [JVM options...]            the app, in the emulator window (or headless)
# The app reaches the stand-in through -Dhttp.proxyHost/-Dhttp.proxyPort (HTTP_PORT, default 8099); its login key
# comes from the stand-in (-DLogin-Key). Other options: -DSocket-Url=socket://127.0.0.1:5225 (socket transport),
# -Dsms.loopback.port=N (activation SMS port), -Dpim.contacts.file=FILE (address book), -Dpim.deny=true.
# RMS=file keeps the record stores between runs (MicroEmulator's folder in the home directory).
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/classpath.txt ] || mvn -q -B -ntp dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
case "${1:-}" in
  server)
    shift
    exec java -cp "$CP" standin.StandIn "$@" ;;
  app)
    shift
    launcher=org.microemu.app.Main
    if [ "${1:-}" = "--headless" ]; then launcher=org.microemu.app.Headless; shift; set -- -Djava.awt.headless=true "$@"; fi
    key=$(java -cp "$CP" standin.StandIn --key)
    # MicroEmulator's MIDlet class loader and the JVM's generated reflection accessors don't mix (IllegalAccessError
    # after a few Class.newInstance calls): keep reflection on its native path.
    exec java -Dsun.reflect.inflationThreshold=2147483647 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099 -DLogin-Key="$key" "$@" -cp "$CP" $launcher \
      --rms "${RMS:-memory}" --appclasspath target/classes unnamed.PhoneApp ;;
  *)
    sed -n '2,8p' "$0"; exit 2 ;;
esac
