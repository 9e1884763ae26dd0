/*
 * Replaces the XML category title with the localized string for the same resource id, only when
 * BaseApplication has preferences and a title is declared.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;

public class PreferenceCategory extends android.preference.PreferenceCategory {
	
	public PreferenceCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(BaseApplication.hasPreferences() && getTitle() != null)
			setTitle(getTitleRes());
	}
	
	@Override
	public void setTitle(int resId) {
		super.setTitle(SystemServices.getLocalizedString(resId));
	}
}
