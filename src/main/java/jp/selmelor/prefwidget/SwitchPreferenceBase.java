/*
 * Check box preference whose widget slot uses the preference_switch layout, set once in the
 * constructor.
 */
package jp.selmelor.prefwidget;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.preference.CheckBoxPreference;

public abstract class SwitchPreferenceBase extends CheckBoxPreference {

    public SwitchPreferenceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_switch);
    }

}
