/*
 * Shows the hosting HotkeyActivity's hotkey record, through its toString, as this preference's
 * summary, set once when the preference is built.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.ScaledPreference;
import jp.selmelor.smartclip.activity.HotkeyActivity;

public class HotkeyPreference extends ScaledPreference {
    
    public HotkeyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSummary(((HotkeyActivity) getContext()).hotkey.toString());
    }
}
