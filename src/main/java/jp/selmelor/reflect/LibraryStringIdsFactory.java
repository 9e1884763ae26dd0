/*
 * Builds a jp.selmelor.resource.ResourceIds.StringIds through its declared no-argument
 * constructor, opened with setAccessible. A missing or inaccessible constructor, a
 * non-instantiable class or an exception inside the constructor yields null; otherwise the caller
 * gets an Object to cast.
 */
package jp.selmelor.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import jp.selmelor.resource.ResourceIds.StringIds;

public final class LibraryStringIdsFactory {
	public static Object createInstance() {
		try {
			// Instantiates through the non-public no-arg constructor
			Constructor<StringIds> constructor = StringIds.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
			return null;
		}
	}
}
