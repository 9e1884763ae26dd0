package jp.selmelor.smartclip.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;

import jp.selmelor.base.activity.SettingsActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.db.DbQuery;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.fragment.HotkeyFragment;

public class HotkeyActivity extends SettingsActivityBase {

    public HotkeyRecord hotkey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID")) {
            DbHolder.acquireHelper();
            // The hotkey is loaded before super.onCreate so that the fragment created there can
            // read it. Only the first match is used, and a missing id throws here, after the
            // helper is released.
            try {
                hotkey = DbQuery.queryEq(HotkeyRecord.class, "id", getIntent().getLongExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID", 0L)).get(0);
            } finally {
                DbHolder.releaseHelper();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Class<? extends PreferenceFragment> getFragmentClass() {
        return HotkeyFragment.class;
    }

    @Override
    public final boolean isHomeEnabled() {
        return true;
    }

    /**
     * Returning false shows no options menu on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
