/*
 * Check boxes for the keyboard, focus and block flags of the hotkey being edited. They read and
 * write the HotkeyRecord held by the hosting HotkeyActivity instead of shared preferences.
 * persistBoolean only changes that in-memory record; onClick and onConfirmed then save it to the
 * database. For a single-key hotkey on a system key, a click that would leave block on with both
 * keyboard and focus off opens a confirmation dialog, and the toggle happens only in onConfirmed.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import jp.selmelor.db.DbQuery;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.preference.CheckBoxPreference;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.activity.HotkeyActivity;
import jp.selmelor.smartclip.database2.HotkeyRecord;

public class HotkeyCheckBoxPreference extends CheckBoxPreference implements DialogHelper.RememberCallback{


	public HotkeyCheckBoxPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		setChecked(getPersistedBoolean(false));
	}


	@Override protected void onBindView(View view){
		super.onBindView(view);
		final ImageView icon = view.findViewById(android.R.id.icon);
		icon.setColorFilter(Color.GRAY);
	}


	@Override
	protected boolean persistBoolean(boolean value){
		// Keys other than the three listed change nothing but still report success.
		switch(getKey()){
			case "is_keyboard":
				hotkeySettings().isKeyboard = value;
				break;
			case "is_focus":
				hotkeySettings().isFocus = value;
				break;
			case "is_block":
				hotkeySettings().isBlock = value;
				break;
		}
		return true;
	}

	@Override
	protected boolean getPersistedBoolean(boolean defaultReturnValue){
		switch(getKey()){
			case "is_keyboard":
				return hotkeySettings().isKeyboard;
			case "is_focus":
				return hotkeySettings().isFocus;
			case "is_block":
				return hotkeySettings().isBlock;
			default:
				return defaultReturnValue;
		}
	}


	@Override
	protected void onClick(){
		if(!(HotkeyRecord.HotkeyType.COMBINATION.equals(hotkeySettings().type))){
			boolean isSystemKey = false;
			// System keys that need confirmation before their handling changes
			switch(hotkeySettings().keyCode1){
				case KeyEvent.KEYCODE_SOFT_RIGHT:
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_CALL:
				case KeyEvent.KEYCODE_ENDCALL:
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_POWER:
				case KeyEvent.KEYCODE_CAMERA:
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_FOCUS:
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_STOP:
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				case KeyEvent.KEYCODE_MEDIA_REWIND:
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				case KeyEvent.KEYCODE_MUTE:
				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_RECORD:
				case KeyEvent.KEYCODE_VOLUME_MUTE:
				case KeyEvent.KEYCODE_BRIGHTNESS_DOWN:
				case KeyEvent.KEYCODE_BRIGHTNESS_UP:
				case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
					isSystemKey = true;
			}
			// Example: keyboard on, focus off, block on. Clicking keyboard would turn it off and
			// leave block on by itself, so the dialog is shown instead.
			if(isSystemKey){
				switch(getKey()){
					case "is_keyboard":
						if(hotkeySettings().isBlock){
							// With focus still on, turning keyboard off needs no confirmation.
							if(hotkeySettings().isFocus){ break; }
							if(hotkeySettings().isKeyboard){
								//Block fatal key
								DialogHelper.showSystemKeyConfirm(getContext(), this);
								return;
							}
						}
						break;
					case "is_focus":
						if(hotkeySettings().isBlock){
							if(hotkeySettings().isKeyboard){ break; }
							if(hotkeySettings().isFocus){
								//Block fatal key
								DialogHelper.showSystemKeyConfirm(getContext(), this);
								return;
							}
						}
						break;
					case "is_block":
						if(hotkeySettings().isFocus){ break; }
						if(hotkeySettings().isKeyboard){ break; }
						// Turning block on while keyboard and focus are both off needs the same
						// confirmation.
						if(!(hotkeySettings().isBlock)){
							//Block fatal key
							DialogHelper.showSystemKeyConfirm(getContext(), this);
							return;
						}
						break;
				}
			}
		}

		// super.onClick flips the check state; the record is saved after it.
		super.onClick();
		DbQuery.saveOrUpdate(hotkeySettings());
	}

	@Override
	public final void onConfirmed(DialogBuilder builder){
		// Runs only after the user accepts the dialog. It applies the toggle that the click held
		// back and saves the record.
		setChecked(!isChecked());
		DbQuery.saveOrUpdate(hotkeySettings());
	}


	@Override public void onDependencyChanged(Preference dependency, boolean disableDependent){
		switch(getKey()){
			case "is_keyboard":
				// For is_keyboard the incoming state is not applied; it only passes its own
				// disable decision on to its dependents.
				notifyDependencyChange(shouldDisableDependents());
				break;
			case "is_focus":
				// is_focus is disabled when the hotkey action is neither CLIPBOARD nor APP, or
				// when the dependency asks for it.
				super.onDependencyChanged(dependency,
						((!(ClipAction.CLIPBOARD.equals(hotkeySettings().action)))
								&& (!(ClipAction.APP.equals(hotkeySettings().action))))
								|| disableDependent
				);
				break;
		}
		// Refreshes the check mark from the record, whose flags may have changed since it was last
		// shown.
		setChecked(getPersistedBoolean(false));
	}


	/**
	 * Throws ClassCastException unless the context is a HotkeyActivity; the record belongs to that
	 * activity and is shared by every preference on it.
	 */
	private HotkeyRecord hotkeySettings(){ return ((HotkeyActivity)getContext()).hotkey; }
}
