/*
 * A list preference whose dependents stay enabled only while the stored action is CLIPBOARD or
 * APP; when nothing is stored, CLIPBOARD is read. notifyChanged tells dependents the current state
 * before the base notification runs.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.ListPreference;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;

public class AssistListPreference extends ListPreference{


	public AssistListPreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public boolean shouldDisableDependents(){
		// ClipAction.valueOf throws IllegalArgumentException if the stored string names no
		// ClipAction constant.
		return !(
				(ClipAction.CLIPBOARD.equals(ClipAction.valueOf(getPersistedString(ClipAction.CLIPBOARD.toString()))))
				|| (ClipAction.APP.equals(ClipAction.valueOf(getPersistedString(ClipAction.CLIPBOARD.toString()))))
		);
	}

	@Override
	protected void notifyChanged(){
		notifyDependencyChange(shouldDisableDependents());
		super.notifyChanged();
	}
}
