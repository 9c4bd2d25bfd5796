#!/bin/bash
# SMTP stand-in: starts a GreenMail standalone server (com.icegreen:greenmail-standalone) in place
# of the mail providers the rule mails go through (email.sendvia.own1/yahoo/hotmail).
# SMTP listens on the host and port of the keys email.sendvia.own1.host / .port; the logins and
# passwords of the three senders (email.sendvia.<provider>.user.name / .user.passwd) become
# GreenMail users, so SMTP AUTH succeeds. Recipients get mailboxes on the fly. The jar is fetched
# once with Maven into stubs/smtp/lib/ (git-ignored). Runs in the foreground; stop with Ctrl-C.
#
# Usage, from anywhere: stubs/smtp/start-greenmail.sh [path of tmor.properties]
#   default: src/main/resources/tmor.properties

set -e
HERE="$(cd "$(dirname "$0")" && pwd)"
ROOT="$(cd "$HERE/../.." && pwd)"
PROPS="${1:-$ROOT/src/main/resources/tmor.properties}"
VERSION=2.1.3
JAR="$HERE/lib/greenmail-standalone-$VERSION.jar"

if [ ! -f "$JAR" ]; then
  (cd "$HERE" && mvn -q -B -Dstyle.color=never dependency:copy -Dartifact=com.icegreen:greenmail-standalone:$VERSION -DoutputDirectory="$HERE/lib")
fi

# value of a key in the properties file, trimmed
prop() {
  sed -n -E "s/^[[:space:]]*$(echo "$1" | sed 's/\./\\./g')[[:space:]]*[=:][[:space:]]*(.*[^[:space:]])[[:space:]]*$/\1/p" "$PROPS" | head -1
}

HOST="$(prop email.sendvia.own1.host)"
PORT="$(prop email.sendvia.own1.port)"

# GreenMail user entries are login:password[@domain]; with greenmail.users.login=email the login of
# an entry with domain is the full address, of one without domain the bare name.
USERS=""
for p in own1 yahoo hotmail; do
  login="$(prop email.sendvia.$p.user.name)"
  passwd="$(prop email.sendvia.$p.user.passwd)"
  [ -z "$login" ] && continue
  case "$login" in
    *@*) entry="${login%%@*}:$passwd@${login#*@}" ;;
    *)   entry="$login:$passwd" ;;
  esac
  case ",$USERS," in
    *",$entry,"*) ;;
    *) USERS="${USERS:+$USERS,}$entry" ;;
  esac
done

echo "GreenMail SMTP on $HOST:$PORT, users: $USERS"
exec java -Dgreenmail.smtp.hostname="$HOST" -Dgreenmail.smtp.port="$PORT" -Dgreenmail.users="$USERS" -Dgreenmail.users.login=email \
  -Dgreenmail.verbose -jar "$JAR"
