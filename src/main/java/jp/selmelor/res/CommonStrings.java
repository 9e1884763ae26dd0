package jp.selmelor.res;

import jp.selmelor.reflect.SecondaryFactory;

/**
 * The common library strings.
 */
public final class CommonStrings {

    public static Object source() {
        return SecondaryFactory.createInstance();
    }
}
