/*
 * Orders clips by use count, with the updated time as the secondary key; the direction goes
 * unchanged to FallbackKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.FallbackKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class ClipCountComparator extends FallbackKeyComparator{


	@Override
	public final Comparable getPrimaryKey(Object object){
		return  ((ClipRecord)object).count;
	}

	@Override
	public final Comparable getSecondaryKey(Object object){
		return  ((ClipRecord)object).updated;
	}

	public ClipCountComparator(int direction){
		super(direction);
	}

}
