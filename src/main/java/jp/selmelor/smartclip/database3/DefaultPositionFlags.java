package jp.selmelor.smartclip.database3;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map that sets both position flags to false.
 */
public final class DefaultPositionFlags extends LinkedHashMap<CharSequence, Boolean> {

	public DefaultPositionFlags() {
		put("position", false);
		put("positioned", false);
	}
}
