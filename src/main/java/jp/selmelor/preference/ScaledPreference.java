/*
 * Plain preference base whose title and summary int setters go through SystemServices
 * localization. The XML constructor re-applies both by resource id when preferences exist; the
 * context-only constructor does neither.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public class ScaledPreference extends Preference {
	
	public ScaledPreference(Context context) {
		super(context);
	}
	
	public ScaledPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(BaseApplication.hasPreferences()) {
			if(getTitle() != null)
				setTitle(getTitleRes());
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
