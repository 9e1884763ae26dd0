package jp.selmelor.preference.toolbar;

import android.annotation.SuppressLint;
import android.content.res.Configuration;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.base.preference.typed.LayoutPreferenceBase;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.smartclip.R;

/**
 * The toolbar layouts stored under the toolbar layout key, one for portrait and one for landscape,
 * keyed by Configuration orientation.
 */
public final class ToolbarLayoutSetting extends LayoutPreferenceBase {

    public ToolbarLayoutSetting() {
        super(R.string.key_toolbar_layout);
    }

    @Override
    public final TypeToken<HashMap<Integer, Layout>> createLayoutType() {
        // The empty anonymous subclass captures the full generic type so the stored map can be
        // rebuilt with Integer keys and Layout values.
        return new TypeToken<HashMap<Integer, Layout>>() {
        };
    }

    /**
     * The portrait layout is used in portrait unless it is marked adjust, and in any orientation
     * when the landscape one is marked adjust; otherwise the landscape layout. Both entries must be
     * present or this throws.
     */
    public final Layout getActiveLayout() {
        // Any orientation other than portrait, including undefined, takes the landscape layout
        // unless the landscape entry is marked adjust.
        int orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;
        if ((orientation == Configuration.ORIENTATION_PORTRAIT && !((HashMap<Integer, Layout>) value).get(Configuration.ORIENTATION_PORTRAIT).isAdjust()) ||
                ((HashMap<Integer, Layout>) value).get(Configuration.ORIENTATION_LANDSCAPE).isAdjust())
            return ((HashMap<Integer, Layout>) value).get(Configuration.ORIENTATION_PORTRAIT);
        else return ((HashMap<Integer, Layout>) value).get(Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * A HashMap rather than a SparseArray, because Gson writes and reads the value as the map type
     * given by createLayoutType.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public final Object createDefaultLayouts() {
        // Both layouts start at the same values; only the landscape one is marked adjust, so by
        // default the portrait layout is used in both orientations.
        return new HashMap<Integer, Layout>() {
            {
                // The keys are Configuration constants, portrait 1 and landscape 2, so the default
                // is stored as
                // {"1":{"x":50,"y":0,"adjust":false},"2":{"x":50,"y":0,"adjust":true}}.
                put(Configuration.ORIENTATION_PORTRAIT, new Layout(50, 0, false));
                put(Configuration.ORIENTATION_LANDSCAPE, new Layout(50, 0, true));
            }
        };
    }
}
