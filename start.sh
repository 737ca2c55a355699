#!/bin/bash
# The start command: runs the app (Robolectric, from the manifest's launcher) with the replacement
# server up and prints each screen. Steps (optional), e.g.:
#   ./start.sh swipe:left swipe:left swipe:left tap:btn_start "tap:radio_mine" back
cd "$(dirname "$0")"
steps=""
for s in "$@"; do steps="${steps:+$steps ;; }$s"; done
exec mvn -q -B test -Dtest=testkit.AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" 2>&1 \
  | grep -v -E '^\[(INFO|WARNING)\]|^WARNING:|^$'
