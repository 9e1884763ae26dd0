/*
 * Orders clips by last-used time, with the updated time as the secondary key; the direction goes
 * unchanged to FallbackKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.FallbackKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class ClipLastUsedComparator extends FallbackKeyComparator{


	@Override
	public final Comparable getPrimaryKey(Object object){
		return  ((ClipRecord)object).lastUsed;
	}

	@Override
	public final Comparable getSecondaryKey(Object object){
		return  ((ClipRecord)object).updated;
	}

	public ClipLastUsedComparator(int direction){
		super(direction);
	}

}
