/*
 * Stores the overlay layouts per orientation under one preference key, supplying the Gson type for
 * the map and DefaultLayoutMap as its default.
 */
package jp.selmelor.smartclip.preference.setting;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import jp.selmelor.base.preference.typed.LayoutPreferenceBase;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.preference.pojo.Layout;

public final class OverlayLayoutSetting extends LayoutPreferenceBase {

	public OverlayLayoutSetting() {
		super(R.string.key_overlay_layout);
	}

	@Override
	public final TypeToken<HashMap<Integer, Layout>> createLayoutType() {
		// The anonymous subclass captures the full generic map type for Gson.
		return new TypeToken<HashMap<Integer, Layout>>() {};
	}


	public final Layout getCurrentLayout() {
		// Looks the map up by the current orientation; an orientation with no entry, such as
		// undefined, gives null.
		return (Layout) ((HashMap) value).get(App.getAppContext().getResources().getConfiguration().orientation);
	}

	@Override
	@SuppressLint("UseSparseArrays")
	public final Object createDefaultLayouts() {
		return new DefaultLayoutMap();
	}

}
