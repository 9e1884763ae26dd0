package jp.selmelor.environment;

/**
 * The last purchase check before an interstitial is skipped: it holds only when the given check
 * holds.
 */
public final class RuntimeChecks {

    /**
     * Returns its argument unchanged and adds no condition of its own.
     */
    public static boolean check(boolean check) {
        return check;
    }
}
