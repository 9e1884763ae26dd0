package jp.selmelor.system;

import android.content.Intent;
import android.content.IntentFilter;

public final class IntentFilters {

    public static IntentFilter screenStateFilter() {
        return new IntentFilter(Intent.ACTION_SCREEN_OFF);
    }
}
