/*
 * Orders clips by their text as the only key; the direction goes straight to SingleKeyComparator.
 */
package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.SingleKeyComparator;
import jp.selmelor.smartclip.database2.ClipRecord;

public final class ClipTextComparator extends SingleKeyComparator{


	@Override
	public final Comparable getKey(Object object){
		return  ((ClipRecord)object).text;
	}

	public ClipTextComparator(int direction){
		super(direction);
	}

}
