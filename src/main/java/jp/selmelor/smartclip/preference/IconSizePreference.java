/*
 * Range setting for an icon size from 20 to 40 in steps of 1, labelled with the dp unit string.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.RangePreference;
import jp.selmelor.smartclip.R;

public class IconSizePreference extends RangePreference {

    @Override
    public final String unitSuffix() {
        return getContext().getString(R.string.dp);
    }

    @Override
    public int minValue() {
        // Not final, so a subclass can change the range; ThemeIconSizePreference overrides it with
        // 10.
        return  20;
    }

    @Override
    public final int stepValue() {
        return  1;
    }

    @Override
    public int maxValue() {
        return  40;
    }

	public IconSizePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
