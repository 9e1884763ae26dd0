/*
 * A check box that is forced to checked whenever its dependency disables it, so it always shows as
 * checked while it cannot be changed.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import jp.selmelor.preference.CheckBoxPreference;

public class AssistCheckBoxPreference extends CheckBoxPreference{


	public AssistCheckBoxPreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public void onDependencyChanged(Preference dependency, boolean disableDependent){
		super.onDependencyChanged(dependency, disableDependent);
		if(disableDependent)
			setChecked(true);
	}

}
