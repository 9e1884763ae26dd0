/*
 * An EditTextPreference that shows its stored text as the summary and localizes its title the same
 * way LocalizedDialogPreference does, without touching the summary attribute. persistString
 * updates the summary before saving, so the row reflects each write.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.AttributeResolver;

public class SummaryEditTextPreference extends EditTextPreference {
	public SummaryEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(BaseApplication.hasPreferences()) {
			boolean replaceTitle;

			if (getTitle() == null) {
				replaceTitle = getDialogTitle() == null;
			} else {
				replaceTitle = getTitle().equals(getDialogTitle());
			}

			if (getTitle() != null)
				setTitle(getTitleRes());
			if (replaceTitle)
				setDialogTitle(getTitle());
			else
				setDialogTitle(AttributeResolver.getAttributeResourceId(context, attrs, android.R.attr.dialogTitle));
		}

		// Null when nothing is stored yet, which leaves the summary empty.
		setSummary(getPersistedString(null));
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(SystemServices.getLocalizedString(titleId));
	}

	@Override
	protected boolean persistString(String value) {

		setSummary(value);

		return super.persistString(value);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Reloads the stored text each time the dialog opens and puts the cursor after its last
		// character.
		getEditText().setText(getPersistedString(null));
		getEditText().setSelection(getEditText().getText().length());
	}
}
