/*
 * Shows the app's versionName as the summary and, on click, shows a toast with a localized build
 * date message. Both constructors set the summary, so other code can create one with just a
 * Context and read the version from it.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class InformationVersionPreference extends ScaledPreference {

    public InformationVersionPreference(Context context) {
        super(context);
        setVersionSummary();
    }

    public InformationVersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVersionSummary();
    }

    private void setVersionSummary() {
        // A flags value of 0 asks for no extra package details; if the package is not found, the
        // summary keeps its previous value.
        try {
            setSummary(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the summary stays unset
        }
    }

    @Override
    protected void onClick() {
        // The fixed epoch-millisecond timestamp is formatted in the device's locale and time zone,
        // with abbreviated date, year and time.
        ToastHelper.show(SystemServices.getLocalizedFormatted(R.string.toast_build_date,
                DateUtils.formatDateTime(getContext(), 1545898027098L,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL)));
    }

}
