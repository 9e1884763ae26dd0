/*
 * A check box backed by the duplicable flag of the history list record instead of shared
 * preferences. A change is written through ListRepository.saveAndSort, and an unchanged value
 * skips the save.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.CheckBoxPreference;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ListRepository;

public class HistoryDuplicablePreference extends CheckBoxPreference{


	public HistoryDuplicablePreference(Context context, AttributeSet attrs){
		super(context, attrs);
		setChecked(history.duplicable);
	}


	@Override protected boolean persistBoolean(boolean value){
		if(value == history.duplicable) return true;
		history.duplicable = value;
		ListRepository.saveAndSort(history);
		return true;
	}


	/**
	 * Field initializers run after super() but before the rest of the constructor body, so history
	 * is already set when setChecked reads it.
	 */
	private final ListRecord history = TabManager.findHistoryList();
}
