/*
 * Opens one theme for editing: an existing one by the id extra, or a new one built from the mode
 * and target extras, saved at once and given an id extra. The record is loaded and the database
 * helper released before super.onCreate, so ThemeFragment finds it in theme. The reset and import
 * menu items both end in changeTheme. changeTheme replaces theme, saves it and calls every
 * registered ChangeListener, so views built from the old record can refresh.
 */
package jp.selmelor.smartclip.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.base.activity.SettingsActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.dialog.ThemeDialogs;
import jp.selmelor.smartclip.fragment.ThemeFragment;
import jp.selmelor.theme.ThemeSettings;

/**
 * Editor of one theme: an existing one by id, or a new one made from a mode and a target.
 */
public class ThemeActivity extends SettingsActivityBase {

    /**
     * The record being edited, which other code reads directly; changeTheme may swap it for
     * another object, so a reference kept from earlier can go stale.
     */
    public ThemeRecord theme;
    /**
     * Called in registration order after each save made by changeTheme; an empty list means a
     * change is saved but nothing is refreshed.
     */
    public final List<ChangeListener> listeners = new ArrayList<>();

    public interface ChangeListener {
        void onChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is loaded before super.onCreate, because the preferences read it when created.
        DbHolder.acquireHelper();
        // Since hasExtra is checked first, the 0L default of getLongExtra is never used.
        if (getIntent().hasExtra("jp.selmelor.smartclip.intent.extra.theme.ID")) {
            theme = ThemeRepository.findById(getIntent().getLongExtra("jp.selmelor.smartclip.intent.extra.theme.ID", 0L));
        } else {
            // The mode is set before applyTarget, which picks the colours by it.
            theme = new ThemeRecord();
            // valueOf needs the exact name of a ThemeMode constant; an unknown name throws
            // IllegalArgumentException and a missing extra throws NullPointerException.
            theme.theme = ThemeSettings.ThemeMode.valueOf(getIntent().getStringExtra("jp.selmelor.smartclip.intent.extra.THEME"));
            theme.applyTarget(ThemeRecord.ThemeTarget.valueOf(getIntent().getStringExtra("jp.selmelor.smartclip.intent.extra.theme.TYPE")));
            // The new theme goes after those already made for its target: with three such themes
            // it gets position 3.
            theme.position = ThemeRepository.findByTarget(theme.target).size();
            // The id put into the intent on the next step is read after this save.
            ThemeRepository.saveTheme(theme, true);
            // A recreated screen opens the saved theme instead of making another.
            getIntent().putExtra("jp.selmelor.smartclip.intent.extra.theme.ID", theme.id);
        }
        DbHolder.releaseHelper();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Class<? extends PreferenceFragment> getFragmentClass() {
        return ThemeFragment.class;
    }

    @Override
    public final boolean isHomeEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Reapplying the theme's own target resets its colours to that target's defaults,
            // picked by the current mode.
            case R.string.reset:
                ThemeDialogs.showResetConfirmDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the user confirms; until then the theme is unchanged.
                        theme.applyTarget(theme.target);
                        changeTheme(theme);
                    }
                });
                return true;
            case R.string.Import:
                ThemeDialogs.showImportThemeDialog(this, theme, new DialogHelper.RememberCallback() {
                    @Override
                    public void onConfirmed(DialogBuilder builder) {
                        // The chosen theme's settings take this theme's place under its own id,
                        // name, position and deletability.
                        ThemeRecord source = (ThemeRecord) builder.itemList.get(builder.checkedItem);
                        source.id = theme.id;
                        source.name = theme.name;
                        source.position = theme.position;
                        source.deletable = theme.deletable;
                        changeTheme(source);
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The record is stored before the listeners run, so each of them sees the saved values.
     */
    private void changeTheme(ThemeRecord record) {
        theme = record;
        ThemeRepository.saveTheme(theme, true);
        for (ChangeListener listener : listeners) listener.onChanged();
    }
}
