/*
 * A preference row whose summary names the target of the theme being edited in its host activity.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.ScaledPreference;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord.ThemeTarget;

public class ThemeTypePreference extends ScaledPreference {

	public ThemeTypePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The cast requires inflation inside a ThemeActivity; any other context throws
		// ClassCastException.
		int summaryRes = ThemeTarget.getLabelResId(((ThemeActivity) getContext()).theme.target);
		setSummary(summaryRes);
	}

}
