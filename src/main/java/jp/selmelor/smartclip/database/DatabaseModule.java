/*
 * Configures the app database through the DbConfig hooks. It registers five record classes, two
 * column migrations and the default rows, and names the entity types that take part in cloud sync.
 * The default rows are four built-in themes, a history list linked to the themes that match the
 * current light or dark mode, and two volume-key hotkeys. Both getSyncTypes and syncAll read the
 * favorite-sync preference, so favorites are included in both only when it is on.
 */
package jp.selmelor.smartclip.database;

import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.List;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.db.DbQuery;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.entity.Clips;
import jp.selmelor.smartclip.entity.Favorites;
import jp.selmelor.smartclip.entity.Lists;
import jp.selmelor.smartclip.entity.Theme;
import jp.selmelor.smartclip.entity.Themes;
import jp.selmelor.theme.ThemeSettings;

public final class DatabaseModule extends DbConfig {

    @Override
    public void registerEntities(SparseArray<List<Class<?>>> entities) {
        // Every record class goes into the list under key 1; SparseArray.get returns null for a
        // missing key, so the caller must supply a list there or these calls throw.
        entities.get(1).add(ThemeRecord.class);
        entities.get(1).add(ListRecord.class);
        entities.get(1).add(ClipRecord.class);
        entities.get(1).add(FavoriteRecord.class);
        entities.get(1).add(HotkeyRecord.class);
    }

    @Override
    public void registerMigrations(SparseArray<List<String>> migrations) {
        // Keys 2 and 3 each carry one ALTER TABLE that adds a column; the is_duplicable DEFAULT 0
        // fills existing list rows with 0.
        migrations.get(2).add("ALTER TABLE hotkeys ADD COLUMN is_keyboard SMALLINT");
        migrations.get(3).add("ALTER TABLE lists ADD COLUMN is_duplicable SMALLINT DEFAULT 0");
    }

    @Override
    public void registerDefaults(SparseArray<List<Object>> defaults) {
        ListRecord historyList = new ListRecord();
        // The history list takes id 0, while the themes use ids 1 to 4 and the hotkeys use ids 1
        // and 2. Its remaining fields are set after the themes are built, so it can link to them.
        historyList.id = 0L;

        ThemeRecord lightTheme = new ThemeRecord();
        lightTheme.id = 1L;
        lightTheme.applyTarget(ThemeRecord.ThemeTarget.ACTIVITY);
        lightTheme.position = 0;
        // Built-in themes are not deletable, and positions restart for each target: activity
        // themes 1 and 2 sit at 0 and 1, and overlay themes 3 and 4 do the same.
        lightTheme.deletable = false;
        // Only the themes that match the current mode are linked. In DARK mode the list gets
        // activity theme 2 and overlay theme 4; in LIGHT mode it gets 1 and 3. Any other mode
        // leaves both links at the ListRecord defaults.
        if (ThemeSettings.getThemeMode().equals(ThemeSettings.ThemeMode.LIGHT)) {
            historyList.activityTheme = lightTheme;
        }
        defaults.get(1).add(lightTheme);

        ThemeRecord darkTheme = new ThemeRecord();
        darkTheme.id = 2L;
        darkTheme.applyTarget(ThemeRecord.ThemeTarget.ACTIVITY);
        darkTheme.position = 1;
        darkTheme.deletable = false;
        if (ThemeSettings.getThemeMode().equals(ThemeSettings.ThemeMode.DARK)) {
            historyList.activityTheme = darkTheme;
        }
        defaults.get(1).add(darkTheme);

        ThemeRecord lightThemeOverlay = new ThemeRecord();
        lightThemeOverlay.id = 3L;
        lightThemeOverlay.applyTarget(ThemeRecord.ThemeTarget.OVERLAY);
        lightThemeOverlay.position = 0;
        lightThemeOverlay.deletable = false;
        if (ThemeSettings.getThemeMode().equals(ThemeSettings.ThemeMode.LIGHT)) {
            historyList.overlayTheme = lightThemeOverlay;
        }
        defaults.get(1).add(lightThemeOverlay);

        ThemeRecord darkThemeOverlay = new ThemeRecord();
        darkThemeOverlay.id = 4L;
        darkThemeOverlay.applyTarget(ThemeRecord.ThemeTarget.OVERLAY);
        darkThemeOverlay.position = 1;
        darkThemeOverlay.deletable = false;
        if (ThemeSettings.getThemeMode().equals(ThemeSettings.ThemeMode.DARK)) {
            historyList.overlayTheme = darkThemeOverlay;
        }
        defaults.get(1).add(darkThemeOverlay);

        historyList.position = 0;
        historyList.name = App.getAppContext().getString(R.string.history);
        // The history list has a limit of 100 and sorts by DATE with asc false, so it is
        // descending by date.
        historyList.limit = 100;
        historyList.sort = ListRecord.ListSort.DATE;
        historyList.asc = false;
        defaults.get(1).add(historyList);

        HotkeyRecord volumeUpHotkey = new HotkeyRecord();
        volumeUpHotkey.id = 1L;
        volumeUpHotkey.type = HotkeyRecord.HotkeyType.SINGLE;
        volumeUpHotkey.keyCode1 = KeyEvent.KEYCODE_VOLUME_UP;
        defaults.get(1).add(volumeUpHotkey);

        HotkeyRecord volumeDownHotkey = new HotkeyRecord();
        volumeDownHotkey.id = 2L;
        volumeDownHotkey.type = HotkeyRecord.HotkeyType.SINGLE;
        volumeDownHotkey.keyCode1 = KeyEvent.KEYCODE_VOLUME_DOWN;
        defaults.get(1).add(volumeDownHotkey);
    }

    @Override
    public Class<? extends SyncEntity>[] getPrimaryTypes() {
        return new Class[]{Theme.class};
    }

    @Override
    public Class<? extends SyncEntity>[] getSyncTypes() {
        // The preference defaults to false, so Favorites joins the other three types only after it
        // is turned on.
        if (AppPreferences.getPrefBoolean(R.string.key_sync_favorite, false)) {
            return new Class[]{Themes.class, Lists.class, Clips.class, Favorites.class};
        } else {
            return new Class[]{Themes.class, Lists.class, Clips.class};
        }
    }

    @Override
    public void syncAll() {
        // Uploads go in this order: the Theme entity, every ThemeRecord, all lists through
        // ListRepository, every ClipRecord, and then favorites when enabled. Each table is read
        // whole with DbQuery.queryAll.
        CloudSync.saveEntity(new Theme());
        for (ThemeRecord record : DbQuery.queryAll(ThemeRecord.class)) {
            CloudSync.saveRecord(record);
        }

        ListRepository.syncAllLists();

        for (ClipRecord clipRecord : DbQuery.queryAll(ClipRecord.class)) {
            CloudSync.saveRecord(clipRecord);
        }

        if (AppPreferences.getPrefBoolean(R.string.key_sync_favorite, false)) {
            for (FavoriteRecord favoriteRecord : DbQuery.queryAll(FavoriteRecord.class)) {
                CloudSync.saveRecord(favoriteRecord);
            }
        }
    }
}
