#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is absent, starts it, and creates the
# databases tmor (the program's) and tmor_test (the tests'), the user tmor and the schema.
# Running it again does no harm: tables are only created when absent.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi

for db in tmor tmor_test; do
  mariadb -e "CREATE DATABASE IF NOT EXISTS $db CHARACTER SET utf8mb4;
              CREATE USER IF NOT EXISTS 'tmor'@'localhost' IDENTIFIED BY 'tmor';
              GRANT ALL PRIVILEGES ON $db.* TO 'tmor'@'localhost';"
  mariadb "$db" < src/main/resources/tmor.sql
done
echo "MariaDB ready: databases tmor and tmor_test"
