package jp.selmelor.res;

import jp.selmelor.reflect.PrimaryFactory;

/**
 * The ad library strings.
 */
public final class AdStrings {

    public static Object source() {
        return PrimaryFactory.createInstance();
    }
}
