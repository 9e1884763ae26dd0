/*
 * Resolves framework resource ids by enum constant name, since toString on these enums gives the
 * name. For example, Ids.alertTitle looks up id/alertTitle in the "android" package, and 0 means
 * not found.
 */
package jp.selmelor.resource2;

public final class IdResolver {

	public static int getLayoutId(LayoutNames layoutName) {
		return SystemResourceIds.getSystemResourceId(layoutName.toString(), ResourceType.layout);
	}

	public static int getIdId(Ids idName) {
		return SystemResourceIds.getSystemResourceId(idName.toString(), ResourceType.id);
	}

	public enum ResourceType {
		string,
		color,
		drawable,
		layout,
		id,
		dimen
	}

	public enum LayoutNames {
		preference_header_item,
		preference_header_item_material
	}

	public enum Ids {
		alertTitle,
		title_template
	}

	public enum StatusBarDimen {
		status_bar_height
	}

}
