#!/usr/bin/env bash
# Starts the essay site replacement (site.py) in the background on 127.0.0.1 ports 80 and 443,
# first making its self-signed certificate for the https host names and a trust store of it in
# certs/ when they are missing or lack a name. Returns once the site answers.
set -e
cd "$(dirname "$0")"
names=DNS:www.site.example,DNS:www.essay-portal.example,DNS:www.api-host.example
if ! openssl x509 -in certs/site.crt -noout -ext subjectAltName 2>/dev/null | grep -q www.api-host.example \
    || [ ! -f certs/truststore.p12 ]; then
  mkdir -p certs
  rm -f certs/truststore.p12
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=www.site.example \
    -addext subjectAltName=$names -keyout certs/site.key -out certs/site.crt 2>/dev/null
  keytool -importcert -noprompt -alias site -file certs/site.crt -keystore certs/truststore.p12 \
    -storetype PKCS12 -storepass changeit > /dev/null 2>&1
fi
if [ -f site.pid ] && kill -0 "$(cat site.pid)" 2>/dev/null; then
  exit 0
fi
python3 site.py certs > site.log 2>&1 &
echo $! > site.pid
for i in $(seq 50); do
  if python3 -c 'import urllib.request; urllib.request.urlopen("http://127.0.0.1/data/upload/ad1.png")' 2>/dev/null; then
    exit 0
  fi
  sleep 0.2
done
echo "the site did not start: see stubs/site/site.log" >&2
exit 1
