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
 * Preference holding toolbar layouts keyed by orientation slot, 1 and 2, under the toolbar layout
 * key.
 */
public final class ToolbarLayoutPreference2 extends LayoutPreferenceBase {

    public ToolbarLayoutPreference2() {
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
     * Slot 1 is used in portrait unless it is marked adjust, and in any orientation when slot 2 is
     * marked adjust; otherwise slot 2. Both entries must be present or this throws.
     */
    public final Layout getActiveLayout() {
        int orientation = BaseApplication.getAppContext().getResources().getConfiguration().orientation;
        if ((orientation == Configuration.ORIENTATION_PORTRAIT && !((HashMap<Integer, Layout>) value).get(1).isAdjust()) ||
                ((HashMap<Integer, Layout>) value).get(2).isAdjust())
            return ((HashMap<Integer, Layout>) value).get(1);
        else return ((HashMap<Integer, Layout>) value).get(2);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public final Object createDefaultLayouts() {
        // Both slots start at the same values; only slot 2 is marked adjust, so the default
        // portrait picks slot 1 and landscape picks slot 2.
        return new HashMap<Integer, Layout>() {
            {
                put(1, new Layout(50, 0, false));
                put(2, new Layout(50, 0, true));
            }
        };
    }
}
