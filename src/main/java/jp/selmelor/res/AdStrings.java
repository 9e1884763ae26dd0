package jp.selmelor.res;

import jp.selmelor.reflect.AdStringIdsFactory;

/**
 * The ad library strings.
 */
public final class AdStrings {

    /**
     * Returns what AdStringIdsFactory.createInstance builds, typed only as Object.
     */
    public static Object source() {
        return AdStringIdsFactory.createInstance();
    }
}
