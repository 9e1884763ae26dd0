package jp.selmelor.resource2;

import android.content.res.Resources;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;

public final class ResourceFormat {
	/**
	 * An id whose entry name is "foo" fetches "foo" from the package named by
	 * R.string.package_systemui.
	 */
	public static String getStringFromSystemUi(int resIdOfStringWithSameName) {
		String name = BaseApplication.getAppContext().getResources().getResourceEntryName(resIdOfStringWithSameName);
		return loadStringFromPackage(name, R.string.package_systemui);
	}

	public static String getStringFromPackage(int resIdOfStringWithSameName, int resIdOfPackageName) {
		String name = BaseApplication.getAppContext().getResources().getResourceEntryName(resIdOfStringWithSameName);
		return loadStringFromPackage(name, resIdOfPackageName);
	}

	private static String loadStringFromPackage(String name, int resIdOfPackageName) {
		String packageName = BaseApplication.getAppContext().getString(resIdOfPackageName);
		// A missing package or any lookup failure is swallowed; that case and an id of 0 both fall
		// through to this app's own string.
		try {
			Resources res = BaseApplication.getAppContext().getPackageManager().getResourcesForApplication(packageName);
			int id = res.getIdentifier(name, IdResolver.ResourceType.string.toString(), packageName);
			if (id != 0) {
				return res.getString(id);
			}
		} catch (Exception ignored) { }
		// Falls back to this app's own string of the same name
		return ResourceStrings.getStringByName(name);
	}
}
