/*
 * True when Build.MANUFACTURER reads Amazon in any letter case.
 */
package jp.selmelor.environment;

import android.os.Build;

public final class DeviceChecks {

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
