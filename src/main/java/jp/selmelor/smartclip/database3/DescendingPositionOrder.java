package jp.selmelor.smartclip.database3;

import java.util.LinkedHashMap;

/**
 * Sort order by position, then positioned, both descending (false means descending).
 */
public final class DescendingPositionOrder extends LinkedHashMap<CharSequence, Boolean> {

	public DescendingPositionOrder() {
		// Insertion order keeps position as the first sort key.
		put("position", false);
		put("positioned", false);
	}
}
