/*
 * Switch preference that replaces its XML title and summary with localized strings for the same
 * resource ids, once BaseApplication reports preferences.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public class SwitchPreference extends android.preference.SwitchPreference {
	
	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(BaseApplication.hasPreferences()) {
			if(getTitle() != null)
				setTitle(getTitleRes());
			// The summary id is read again from the summary attribute because getSummary only
			// holds the text.
			if(getSummary() != null)
				setSummary(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.summary));
		}
	}
	
	@Override
	public void setTitle(int resId) {
		super.setTitle(SystemServices.getLocalizedString(resId));
	}
	
	@Override
	public void setSummary(int resId) {
		super.setSummary(SystemServices.getLocalizedString(resId));
	}
}
