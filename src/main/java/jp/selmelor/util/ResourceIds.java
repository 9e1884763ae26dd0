/*
 * Gathers the values of static int fields of an object's class into a set, which collapses
 * duplicates.
 */
package jp.selmelor.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public final class ResourceIds {

    /**
     * The values of the int fields of an id holder; empty for null.
     */
    public static Set<Integer> collect(Object source) {
        Set<Integer> ids = new HashSet<>();
        if (source == null) return ids;
        // getDeclaredFields lists only the class's own fields, so fields inherited from
        // superclasses are not collected.
        for (Field field : source.getClass().getDeclaredFields()) {
            // Instance fields and int arrays are skipped.
            if (field.getType() == int.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    // getInt(null) works here because the field is static; a field that cannot be
                    // read is skipped.
                    ids.add(field.getInt(null));
                } catch (IllegalAccessException e) {
                    // skip
                }
            }
        }
        return ids;
    }
}
