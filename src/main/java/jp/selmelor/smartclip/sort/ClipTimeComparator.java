/*
 * Orders clips by their updated time as the only key; the direction goes straight to
 * SingleKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.SingleKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class ClipTimeComparator extends SingleKeyComparator{


	@Override
	public final Comparable getKey(Object object){
		return  ((ClipRecord)object).updated;
	}

	public ClipTimeComparator(int direction){
		super(direction);
	}

}
