package jp.selmelor.smartclip.sort;

import jp.selmelor.comparator.SingleKeyComparator;
import jp.selmelor.smartclip.database2.ListRecord;

/**
 * Orders list records by their position field.
 */
public final class PriorityComparator extends SingleKeyComparator{

	@Override
	public final Comparable getKey(Object object){
		return ((ListRecord)object).position;
	}

	public PriorityComparator(){
		// Fixed direction argument of 1, unlike the clip comparators, which take the direction from the
		// caller.
		super(1);
	}

}
