/*
 * A range preference for the history list's size limit, from 0 to 1000 in steps of 10. The limit
 * is read from and written to the history ListRecord instead of shared preferences.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.RangePreference;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ListRepository;

public class HistoryLimitPreference extends RangePreference{


	public HistoryLimitPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		// The first entry's label is replaced by the localized "unlimited" string.
		getEntries()[0] = SystemServices.getLocalizedString(R.string.unlimited);
		setValue(getPersistedString(null));
	}

	@Override protected String getPersistedString(String defaultReturnValue){
		// The default is ignored; the record's current limit is always reported.
		return Integer.toString(history.limit);
	}

	@Override protected boolean persistString(String value){
		if(Integer.parseInt(value) == history.limit) return true;
		history.limit = Integer.parseInt(value);
		ListRepository.saveAndSort(history);
		// After the new limit is saved, enforceLimit is applied to the history list at once.
		history.enforceLimit(null);
		return true;
	}

	@Override
	public final int minValue(){
		return 0;
	}

	@Override
	public final int stepValue(){
		return 10;
	}

	@Override
	public final int maxValue(){
		return 1000;
	}

	@Override
	public final String unitSuffix(){
		return "";
	}



	private final ListRecord history = TabManager.findHistoryList();
}
