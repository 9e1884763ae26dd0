package jp.selmelor.res;

import jp.selmelor.reflect.CommonStringIdsFactory;

/**
 * The common library strings.
 */
public final class CommonStrings {

    /**
     * Returns what CommonStringIdsFactory.createInstance builds, typed only as Object.
     */
    public static Object source() {
        return CommonStringIdsFactory.createInstance();
    }
}
