/*
 * Looks up this app's own resources by entry name and type. For a name with no string resource the
 * id is 0, and getString then throws Resources.NotFoundException.
 */
package jp.selmelor.resource2;

import jp.selmelor.application.BaseApplication;

public final class ResourceStrings {
	public static int getResourceId(String resName, IdResolver.ResourceType type) {
		return BaseApplication.getAppContext().getResources().getIdentifier(resName, type.toString(), BaseApplication.getAppContext().getPackageName());
	}

	public static String getStringByName(String stringName) {
		int resId = getResourceId(stringName, IdResolver.ResourceType.string);
		return BaseApplication.getAppContext().getResources().getString(resId);
	}
}
