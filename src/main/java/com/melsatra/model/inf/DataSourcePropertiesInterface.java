/*
 * Getters and setters for the four settings a JDBC connection needs: URL, user name, password and
 * driver class.
 */
package com.melsatra.model.inf;

public interface DataSourcePropertiesInterface {
    String getUrl();

    void setUrl(String url);

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    String getDriverClassName();

    void setDriverClassName(String driverClassName);
}
