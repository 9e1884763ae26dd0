/*
 * Fills a list preference with twenty choices labeled 0.1 to 2.0 plus unitSuffix(). Their stored
 * values are the same amounts in thousandths, "100" to "2000".
 */
package jp.selmelor.prefwidget;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jp.selmelor.preference.ListPreference;

public abstract class DecimalListPreference extends ListPreference {

	public DecimalListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		BigDecimal value = new BigDecimal(100);
		BigDecimal stepValue = new BigDecimal(100);

		// 100/1000 gives 0.1 with scale 1, so the running sum prints "1.0" and "2.0", not "1" and
		// "2".
		value = value.divide(new BigDecimal(1000));
		stepValue = stepValue.divide(new BigDecimal(1000));

		List<String> entries = new ArrayList<>();
		List<String> entryValues = new ArrayList<>();

		String unit = unitSuffix();
		for (int i = 100; i <= 2000; i+= 100) {
			entries.add(value.toString().equals("0") ?
					"0.0" + unit :
					value.toString() + unit);
			entryValues.add(Integer.toString(i));

			value = value.add(stepValue);
		}

		setEntries(entries.toArray(new String[0]));
		setEntryValues(entryValues.toArray(new String[0]));
	}

	protected abstract String unitSuffix();

}
