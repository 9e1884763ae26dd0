/*
 * A DialogPreference whose title, summary and dialog title are read again as resource ids and
 * turned into strings through SystemServices.getLocalizedString. The constructor does this only
 * when BaseApplication.hasPreferences() is true. The three int setters are overridden so that any
 * later call by resource id is localized the same way.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public class LocalizedDialogPreference extends DialogPreference {

	public LocalizedDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(BaseApplication.hasPreferences()) {
			boolean replaceTitle;

			// With no title, the dialog title is replaced only when none is declared either;
			// otherwise only a dialog title equal to the title is kept in step.
			if (getTitle() == null) {
				replaceTitle = getDialogTitle() == null;
			} else {
				replaceTitle = getTitle().equals(getDialogTitle());
			}

			// setTitle(getTitleRes()) goes through the override below, replacing the inflated text
			// with the localized string.
			if (getTitle() != null)
				setTitle(getTitleRes());
			if (getSummary() != null)
				setSummary(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.summary));
			// This uses the CharSequence overload, so the already localized title is copied as it
			// is.
			if (replaceTitle)
				setDialogTitle(getTitle());
			else
				setDialogTitle(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.dialogTitle));
		}
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(SystemServices.getLocalizedString(titleId));
	}

	@Override
	public void setSummary(int summaryId) {
		super.setSummary(SystemServices.getLocalizedString(summaryId));
	}

	@Override
	public void setDialogTitle(int dialogTitleId) {
		super.setDialogTitle(SystemServices.getLocalizedString(dialogTitleId));
	}
}
