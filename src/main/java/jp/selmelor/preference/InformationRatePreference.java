/*
 * On click, asks MarketLauncher to open the store page for this app's own package name.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.launcher.MarketLauncher;

public class InformationRatePreference extends ScaledPreference {

    public InformationRatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        MarketLauncher.openMarket(getContext().getPackageName());
    }

}
