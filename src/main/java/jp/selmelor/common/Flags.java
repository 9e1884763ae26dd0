package jp.selmelor.common;

/**
 * Set once an interstitial ad was shown and closed; AdsFlagReset clears it.
 */
public final class Flags {

    /**
     * Static, so it is false again after the process restarts.
     */
    public static boolean enabled = false;
}
