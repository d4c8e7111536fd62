#!/bin/sh
# Plain stand-in for the node (main server), which is not part of this code: makes the self-signed
# server and client certificates (PEM, CN=localhost, keys in PKCS#8) for the two-way TLS between the
# console and the stand-in, and puts them in both working directories.
set -e
cd "$(dirname "$0")"
NODE=main/ssl
CONSOLE=../../002_console/example/control/ssl
mkdir -p "$NODE/server" "$NODE/client" "$CONSOLE/server" "$CONSOLE/client"
for who in server client; do
  openssl req -x509 -newkey rsa:2048 -nodes -days 36500 -subj "/CN=localhost" \
    -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" \
    -keyout "$NODE/$who/${who}PrivateKey.pk" -out "$NODE/$who/${who}X509Certificate.crt"
done
# the console gets the client's key and certificate and the server's certificate; the node keeps the
# client's key too, to ask its TLS peers as a client
cp "$NODE/client/clientPrivateKey.pk" "$CONSOLE/client/clientPrivateKey.pk"
cp "$NODE/client/clientX509Certificate.crt" "$CONSOLE/client/clientX509Certificate.crt"
cp "$NODE/server/serverX509Certificate.crt" "$CONSOLE/server/serverX509Certificate.crt"
