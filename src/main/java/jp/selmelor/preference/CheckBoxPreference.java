/*
 * Checkbox preference that looks up title and summary resource ids through
 * SystemServices.getLocalizedString instead of the framework's own lookup. When
 * BaseApplication.hasPreferences() is true, the constructor applies each title and summary from
 * XML again by resource id, so the overridden setters replace the text the superclass already
 * loaded.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (BaseApplication.hasPreferences()) {

            // Only attributes that gave non-null text are applied again; the title id comes from
            // the id the superclass kept.
            if (getTitle() != null)
                setTitle(getTitleRes());
            // The framework keeps no summary resource id, so AttributeResolver reads the id back
            // from the AttributeSet.
            if (getSummary() != null)
                setSummary(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.summary));
            if (getSummaryOn() != null)
                setSummaryOn(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.summaryOn));
            if (getSummaryOff() != null)
                setSummaryOff(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.summaryOff));

        }

    }

    /**
     * All four int overloads are overridden, so any later call by resource id, not just the
     * constructor's calls, goes through the localized lookup.
     */
    @Override
    public void setTitle(int titleResId) {
        super.setTitle(SystemServices.getLocalizedString(titleResId));
    }

    @Override
    public void setSummary(int summaryResId) {
        super.setSummary(SystemServices.getLocalizedString(summaryResId));
    }

    @Override
    public void setSummaryOn(int summaryOnResId) {
        super.setSummaryOn(SystemServices.getLocalizedString(summaryOnResId));
    }

    @Override
    public void setSummaryOff(int summaryOffResId) {
        super.setSummaryOff(SystemServices.getLocalizedString(summaryOffResId));
    }

}
