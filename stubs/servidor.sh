#!/bin/bash
# Stand-in for the app's server and the PayU gateway: "servidor.sh start" builds and starts it on 127.0.0.1:80/443, "stop" ends it, "servidor.sh <command>" runs the command between the two.
set -e
cd "$(dirname "$0")/.."
S=stubs/servidor T=stubs/servidor/target
case "$1" in
start)
  if [ -f $T/servidor.pid ] && kill -0 "$(cat $T/servidor.pid)" 2>/dev/null; then echo "servidor ya en marcha"; exit 0; fi
  if [ ! -d $T/lib ] || [ -n "$(find $S/src $S/pom.xml -newer $T/lib)" ]; then
    mvn -q -f $S/pom.xml package dependency:copy-dependencies -DoutputDirectory=target/lib
    touch $T/lib
  fi
  if [ ! -f $T/confianza.p12 ]; then
    rm -f $T/servidor.p12
    keytool -genkeypair -keyalg RSA -alias servidor -dname CN=servidor -validity 3650 -storetype PKCS12 \
      -ext SAN="$(awk '!/^#/ {printf "%sdns:%s", n++ ? "," : "", $2}' stubs/hosts)" -keystore $T/servidor.p12 -storepass changeit
    keytool -exportcert -alias servidor -keystore $T/servidor.p12 -storepass changeit -file $T/servidor.cer
    keytool -importcert -noprompt -alias servidor -file $T/servidor.cer -storetype PKCS12 -keystore $T/confianza.p12 -storepass changeit
  fi
  nohup java -Djava.awt.headless=true -cp "$T/classes:$T/lib/*" servidor.Servidor $S > $T/servidor.log 2>&1 &
  echo $! > $T/servidor.pid
  for i in $(seq 60); do
    curl -s -o /dev/null http://127.0.0.1/ && { echo "servidor en marcha (pid $(cat $T/servidor.pid))"; exit 0; }
    kill -0 "$(cat $T/servidor.pid)" 2>/dev/null || break
    sleep 0.5
  done
  echo "el servidor no arrancó; ver $T/servidor.log" >&2; cat $T/servidor.log >&2; exit 1 ;;
stop)
  if [ -f $T/servidor.pid ]; then
    P=$(cat $T/servidor.pid); kill "$P" 2>/dev/null || true
    while kill -0 "$P" 2>/dev/null; do sleep 0.2; done
    rm -f $T/servidor.pid
  fi ;;
"") echo "uso: $0 start|stop|<orden> (arranca, ejecuta la orden y para)" >&2; exit 2 ;;
*) bash stubs/servidor.sh start; set +e; "$@"; r=$?; bash stubs/servidor.sh stop; exit $r ;;
esac
