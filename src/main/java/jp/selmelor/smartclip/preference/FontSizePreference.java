/*
 * A range preference for font size from 10 to 30 in steps of 1, each value shown with the
 * localized sp unit string.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.RangePreference;
import jp.selmelor.smartclip.R;

public class FontSizePreference extends RangePreference{


	public FontSizePreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public final String unitSuffix(){
		return getContext().getString(R.string.sp);
	}

	@Override
	public final int minValue(){
		return 10;
	}

	@Override
	public final int stepValue(){
		return 1;
	}

	@Override
	public final int maxValue(){
		return 30;
	}
}
