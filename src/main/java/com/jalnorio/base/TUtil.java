/*
 * Creates an instance of a generic type argument by reflection, walking up the class chain until a
 * superclass declaration supplies a concrete Class at index i.
 */
package com.jalnorio.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按泛型参数反射创建实例
 */
public class TUtil {

	/**
	 * 创建 o 的类（或其最近一个带泛型参数的父类）第 i 个泛型参数类型的实例，需有无参构造。
	 */
	public static <T> T getT(Object o, int i) {
		Class<?> cls = o.getClass();
		while (cls != null) {
			Type type = cls.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
				// Arguments that are not a Class, such as type variables, move the search one
				// superclass higher; if no level qualifies, the method returns null.
				if (arg instanceof Class) {
					try {
						return (T) ((Class<?>) arg).newInstance();
					} catch (InstantiationException e) {
						throw new RuntimeException(e);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			cls = cls.getSuperclass();
		}
		return null;
	}
}
