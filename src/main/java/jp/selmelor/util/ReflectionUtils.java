package jp.selmelor.util;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    /**
     * Reads a field declared on the object's class or one of its superclasses, private ones
     * included.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws Exception {
        // Walks up to Object, so a field in the subclass hides one of the same name in a
        // superclass. If no class declares the field, it throws NoSuchFieldException.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
