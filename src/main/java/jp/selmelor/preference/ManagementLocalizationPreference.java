/*
 * Opens LocalizationsActivity, started from the preference's own context, when the preference is
 * tapped.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import jp.selmelor.activity.LocalizationsActivity;

public class ManagementLocalizationPreference extends ScaledPreference {
	
	public ManagementLocalizationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onClick() {
		getContext().startActivity(new Intent(getContext(), LocalizationsActivity.class));
	}
}
