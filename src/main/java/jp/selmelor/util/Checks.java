/*
 * Emptiness tests in which null counts as empty, for both strings and collections.
 */
package jp.selmelor.util;

import java.util.Collection;

public final class Checks {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmptyCollection(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
