#!/usr/bin/env bash
# Arranca el sustituto del servidor de feeds (FeedServer.java, puerto 80), espera a que escuche,
# ejecuta la orden dada (por ejemplo: mvn test) y lo para al terminar. Devuelve el codigo de la orden.
cd "$(dirname "$0")/../.." || exit 2
java stubs/feed/FeedServer.java > "${TMPDIR:-/tmp}/feedserver.log" 2>&1 &
feed=$!
trap 'kill $feed 2>/dev/null' EXIT
for _ in $(seq 1 60); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  kill -0 $feed 2>/dev/null || { cat "${TMPDIR:-/tmp}/feedserver.log"; exit 1; }
  sleep 1
done
"$@"
