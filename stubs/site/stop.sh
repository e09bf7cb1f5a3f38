#!/usr/bin/env bash
# Stops the essay site replacement that start.sh started.
cd "$(dirname "$0")"
if [ -f site.pid ]; then
  kill "$(cat site.pid)" 2>/dev/null || true
  rm -f site.pid
fi
