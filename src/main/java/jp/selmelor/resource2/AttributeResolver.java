/*
 * Reads resource ids from a styled attribute or from an array resource, recycling each TypedArray
 * once read. A value of 0 marks an attribute that is unset or an element that is not a resource
 * reference.
 */
package jp.selmelor.resource2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AttributeResolver {
	public static int getAttributeResourceId(Context context, AttributeSet attrs, int attr) {
		TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
		int id = array.getResourceId(0, 0);
		array.recycle();
		return id;
	}

	public static int[] getResourceIdArray(Context context, int resArrayId) {
		Resources res = context.getResources();
		TypedArray array = res.obtainTypedArray(resArrayId);
		// An array resource of n items gives n ids, in the same order as the items.
		int[] resIds = new int[array.length()];

		for (int i = 0; i < array.length(); i++) {
			resIds[i] = array.getResourceId(i, 0);
		}

		array.recycle();

		return resIds;
	}
}
