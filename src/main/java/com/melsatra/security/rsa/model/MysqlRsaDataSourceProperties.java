/*
 * Bean implementing DataSourcePropertiesInterface that holds the JDBC URL, username, password and
 * driver class name of the key-store database; the test builds one and hands it to
 * DataSourceImpl.query.
 */
package com.melsatra.security.rsa.model;

import com.melsatra.model.inf.DataSourcePropertiesInterface;

/**
 * mysql 密钥库连接参数
 */
public class MysqlRsaDataSourceProperties implements DataSourcePropertiesInterface {

	private String url;
	private String username;
	private String password;
	private String driverClassName;

	/**
	 * Arguments go in the order url, username, password, driver class name, and are stored without
	 * checks, so nulls pass through unchanged.
	 */
	public MysqlRsaDataSourceProperties(String url, String username, String password, String driverClassName) {
		this.url = url;
		this.username = username;
		this.password = password;
		this.driverClassName = driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}
}
