#!/bin/bash
# 安装并启动 MariaDB, 建立密钥库 ydkyimport.mobile_plantform_auth, JDBC 用户 melsatra/melsatra,
# 以及演示行 system_code=123456 (平台自身的密钥对). 可重复执行.
set -e
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server openssl
fi
service mariadb start

mariadb < src/main/resources/mobile_plantform_auth.sql
mariadb -e "CREATE USER IF NOT EXISTS 'melsatra'@'localhost' IDENTIFIED BY 'melsatra';
GRANT ALL PRIVILEGES ON ydkyimport.* TO 'melsatra'@'localhost';"

if [ -z "$(mariadb -N -e "SELECT id FROM ydkyimport.mobile_plantform_auth WHERE system_code = '123456'")" ]; then
    dir=$(mktemp -d)
    openssl genrsa -out "$dir/key.pem" 2048 2>/dev/null
    public=$(openssl rsa -in "$dir/key.pem" -pubout -outform DER 2>/dev/null | base64 -w0)
    private=$(openssl pkcs8 -topk8 -nocrypt -in "$dir/key.pem" -outform DER | base64 -w0)
    rm -rf "$dir"
    mariadb -e "INSERT INTO ydkyimport.mobile_plantform_auth
        (system_name, system_code, status, plantform_public_key, plantform_private_key, public_key)
        VALUES ('demo', '123456', '1', '$public', '$private', '$public')"
fi
