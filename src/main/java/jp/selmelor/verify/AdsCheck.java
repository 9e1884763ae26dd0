package jp.selmelor.verify;

/**
 * The last purchase check before ads are hidden: it holds only when the given check holds.
 */
public final class AdsCheck {

    public static boolean forBanner(boolean check) {
        // Returns its argument unchanged; forInterstitial follows the same rule.
        return check;
    }

    public static boolean forInterstitial(boolean check) {
        return check;
    }
}
