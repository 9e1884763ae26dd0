/*
 * On click, starts LicenseActivity with the preference's own context; it changes nothing else
 * about the inherited scaled preference.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import jp.selmelor.activity.LicenseActivity;

public class InformationLicensePreference extends ScaledPreference {

    public InformationLicensePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(getContext(), LicenseActivity.class));
    }

}
