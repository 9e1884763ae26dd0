/*
 * On click, starts PrivacyActivity with the preference's own context; it changes nothing else
 * about the inherited scaled preference.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import jp.selmelor.activity.PrivacyActivity;

public class InformationPrivacyPreference extends ScaledPreference {

    public InformationPrivacyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        getContext().startActivity(new Intent(getContext(), PrivacyActivity.class));
    }

}
