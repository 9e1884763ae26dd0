/*
 * Start-up tests: the database the app creates on first open, the refusal to start when a package
 * other than the store installed the app, and the upgrade of a version-1 database. Tests that open
 * the database release the helper in finally, so a failed assertion still closes it.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import jp.selmelor.base.db.DbConfig;
import jp.selmelor.db.DbHolder;
import jp.selmelor.db.DbQuery;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithTheDefaultDatabase() {
        DbHolder.acquireHelper();
        try {
            // A fresh database is seeded with 4 themes, one clip list with id 0 and a limit of
            // 100, and 2 hotkeys, the first on volume up.
            assertEquals(4, DbQuery.queryAll(ThemeRecord.class).size());
            List<ListRecord> lists = DbQuery.queryAll(ListRecord.class);
            assertEquals(1, lists.size());
            assertEquals(0L, lists.get(0).id);
            assertEquals(100, lists.get(0).limit);
            List<HotkeyRecord> hotkeys = DbQuery.queryAll(HotkeyRecord.class);
            assertEquals(2, hotkeys.size());
            assertEquals(KeyEvent.KEYCODE_VOLUME_UP, hotkeys.get(0).keyCode1);
        } finally {
            DbHolder.releaseHelper();
        }
    }

    @Test
    public void refusesToStartWithoutTheStoreAsInstaller() {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // The installer is set on the real base context's package manager; a new App is then
        // attached to that context by calling the protected attachBaseContext through reflection,
        // so onCreate sees this installer.
        base.getPackageManager().setInstallerPackageName(base.getPackageName(), "com.example.sideload");
        App app = new App();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext", ClassParameter.from(Context.class, base));
        assertThrows(IllegalArgumentException.class, app::onCreate);
    }

    @Test
    public void upgradesAVersionOneDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file name is the one the helper opens, the package name plus ".db", so the helper
        // finds this old database instead of creating a new one.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(context.getPackageName() + ".db"), null);
        AndroidConnectionSource source = new AndroidConnectionSource(db);
        // Creates the version-1 tables with ORMLite's statements minus the is_keyboard and
        // is_duplicable columns: the pattern removes a comma, a backquoted column name and its
        // upper-case type, such as ", `is_keyboard` BOOLEAN".
        for (Class<?> type : DbConfig.getTableClasses().get(1)) {
            for (String sql : TableUtils.getCreateTableStatements(source, type)) {
                db.execSQL(sql.replaceAll(",\\s*`(is_keyboard|is_duplicable)` [A-Z]+", ""));
            }
        }
        db.execSQL("INSERT INTO lists (id, name, position) VALUES (5, 'Old', 0)");
        // Version 1 makes the helper run its upgrade when it opens the file; closing first leaves
        // the file to the helper.
        db.setVersion(1);
        db.close();

        DbHolder.acquireHelper();
        try {
            List<ListRecord> lists = DbQuery.queryAll(ListRecord.class);
            // The old row survives alone, so no default list is added on upgrade; its new
            // duplicable column reads false, and the hotkeys table gains is_keyboard.
            assertEquals(1, lists.size());
            assertEquals("Old", lists.get(0).name);
            assertFalse(lists.get(0).duplicable);
            assertTrue(hasColumn("hotkeys", "is_keyboard"));
        } finally {
            DbHolder.releaseHelper();
        }
    }

    private static boolean hasColumn(String table, String column) {
        try (Cursor cursor = DbHolder.getHelper().getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) return true;
            }
        }
        return false;
    }
}
