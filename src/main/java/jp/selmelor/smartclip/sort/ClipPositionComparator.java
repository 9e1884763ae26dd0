/*
 * Orders clips by position, with the positioned value as the secondary key; the direction goes
 * unchanged to FallbackKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.FallbackKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class ClipPositionComparator extends FallbackKeyComparator{


	@Override
	public final Comparable getPrimaryKey(Object object){
		return  ((ClipRecord)object).position;
	}

	@Override
	public final Comparable getSecondaryKey(Object object){
		return  ((ClipRecord)object).positioned;
	}

	public ClipPositionComparator(int direction){
		super(direction);
	}

}
