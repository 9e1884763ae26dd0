/*
 * Fills a list preference with whole numbers from minValue() to maxValue() inclusive in steps of
 * stepValue(), labeled with unitSuffix() and stored as plain digits.
 */
package jp.selmelor.prefwidget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.preference.ListPreference;

public abstract class RangePreference extends ListPreference {

	public RangePreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		List<String> entries = new ArrayList<>();
		List<String> entryValues = new ArrayList<>();

		String unit = unitSuffix();
		// Example: min 10, max 30, step 10 gives "10", "20", "30". The step must be positive for
		// the loop to end, and these methods run inside the constructor.
		for (int i = minValue(); i <= maxValue(); i+= stepValue()) {
			entries.add(Integer.toString(i) + unit);
			entryValues.add(Integer.toString(i));
		}

		setEntries(entries.toArray(new String[0]));
		setEntryValues(entryValues.toArray(new String[0]));
	}

	protected abstract int maxValue();
	protected abstract int minValue();
	protected abstract int stepValue();
	protected abstract String unitSuffix();


}
