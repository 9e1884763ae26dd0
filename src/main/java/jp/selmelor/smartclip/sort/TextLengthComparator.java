/*
 * Orders clips by text length, with the updated time as the secondary key; the direction goes
 * unchanged to FallbackKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.FallbackKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class TextLengthComparator extends FallbackKeyComparator{


	@Override
	public final Comparable getPrimaryKey(Object object){
		// The length is boxed to an Integer; a clip whose text is null throws NullPointerException
		// here.
		return  ((ClipRecord)object).text.length();
	}

	@Override
	public final Comparable getSecondaryKey(Object object){
		return  ((ClipRecord)object).updated;
	}

	public TextLengthComparator(int direction){
		super(direction);
	}

}
