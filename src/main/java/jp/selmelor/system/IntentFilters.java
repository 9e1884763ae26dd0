/*
 * Builds one filter that matches both screen-off and screen-on broadcasts, so a single receiver
 * hears either change.
 */
package jp.selmelor.system;

import android.content.Intent;
import android.content.IntentFilter;

public final class IntentFilters {

    public static IntentFilter screenStateFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        return filter;
    }
}
