/*
 * Finds a framework resource in the "android" package by name and type, returning 0 when absent.
 */
package jp.selmelor.resource2;

import android.content.res.Resources;

public final class SystemResourceIds {
	public static int getSystemResourceId(String resName, IdResolver.ResourceType type) {
		return Resources.getSystem().getIdentifier(resName, type.toString(), "android");
	}

}
