/*
 * An interval picker for the hotkey being edited, backed by the interval field of the
 * HotkeyActivity's HotkeyRecord instead of shared preferences. The record is saved to the database
 * only when the dialog closes with a positive result.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.DecimalListPreference;
import jp.selmelor.db.DbQuery;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.HotkeyActivity;
import jp.selmelor.smartclip.database2.HotkeyRecord;

public class HotkeyIntervalPreference extends DecimalListPreference{


	public HotkeyIntervalPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		// Shows the record's current interval as the starting value.
		setValue(getPersistedString(null));
	}

	@Override protected boolean persistString(String value){
		// Integer.parseInt throws NumberFormatException on a non-integer value; only the in-memory
		// record changes here.
		hotkeySettings().interval = Integer.parseInt(value);
		return true;
	}

	@Override protected void onDialogClosed(boolean positiveResult){
		super.onDialogClosed(positiveResult);
		if(positiveResult){
			// The save runs after super.onDialogClosed, so the base class has handled the
			// selection before the record is written.
			DbQuery.saveOrUpdate(hotkeySettings());
		}
	}

	@Override protected String getPersistedString(String defaultReturnValue){
		return Integer.toString(hotkeySettings().interval);
	}


	@Override
	public final String unitSuffix(){
		return SystemServices.getLocalizedString(R.string.second);
	}



	private HotkeyRecord hotkeySettings(){ return ((HotkeyActivity)getContext()).hotkey; }

}
