/*
 * Creates an instance through the no-arg constructor and sets every String field declared on that
 * class itself to a random UUID; inherited fields keep their defaults.
 */
package com.melsatra.util;

import java.lang.reflect.Field;
import java.util.UUID;

public class RandomUtils {

	/**
	 * 新建 clazz 实例, 其声明的每个 String 属性填入随机值
	 */
	public static <T> T setPro(Class<T> clazz) throws Exception {
		T t = clazz.getDeclaredConstructor().newInstance();
		for (Field f : clazz.getDeclaredFields()) {
			if (f.getType() == String.class) {
				f.setAccessible(true);
				f.set(t, UUID.randomUUID().toString());
			}
		}
		return t;
	}
}
