CREATE DATABASE IF NOT EXISTS ydkyimport DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS ydkyimport.mobile_plantform_auth (
    id INT AUTO_INCREMENT PRIMARY KEY,
    system_name VARCHAR(255),
    system_code VARCHAR(64) NOT NULL UNIQUE,
    status VARCHAR(32),
    resource_ip VARCHAR(255),
    plantform_public_key TEXT,
    plantform_private_key TEXT,
    public_key TEXT,
    rollback_url VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
