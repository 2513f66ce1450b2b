/*
 * Declares one call that runs SQL with given connection properties and returns the rows mapped to
 * a class.
 */
package com.melsatra.util;

import com.melsatra.model.inf.DataSourcePropertiesInterface;

import java.util.List;

public interface DataSourceInterface {
	
	public <T> List<T> query(DataSourcePropertiesInterface properties, Class<T> clazz, String sql) throws Exception ;
	
}
