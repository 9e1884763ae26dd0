/*
 * Opens the app's SQLite database, named after the package with a .db suffix, and builds its
 * schema one version at a time from DbConfig. Creation replays every version from 1 up to the
 * current one, while an upgrade replays only the versions above the old one. Both paths therefore
 * run the same per-version table classes and seed records and end at the same schema. Each step
 * logs its SQLException and moves on, so one failing table or row does not stop the rest.
 */
package jp.selmelor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import jp.selmelor.base.db.DbConfig;
import jp.selmelor.log.ErrorLog;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(final Context context) {
        super(context, context.getPackageName() + ".db", null, DbConfig.getVersion());
    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource source) {
        // DbConfig must hold an entry for every version from 1 to getVersion(); a fresh install at
        // version 3 creates the tables and seed rows of versions 1, 2 and 3 in that order.
        for (int i = 1; i <= DbConfig.getVersion(); i++) {
            for (Class<?> clazz : DbConfig.getTableClasses().get(i)) {
                try {
                    TableUtils.createTable(connectionSource, clazz);
                } catch (SQLException e) {
                    ErrorLog.logErrorWithTag("SQLiteHelper", e);
                }
            }

            for (Object o : DbConfig.getInitialRecords().get(i)) {
                try {
                    ((Dao) getDao(o.getClass())).create(o);
                } catch (SQLException e) {
                    ErrorLog.logErrorWithTag("SQLiteHelper", e);
                }
            }
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource source,
                          final int oldVersion, final int newVersion) {

        // Going from version 2 to 4 runs versions 3 and 4. Within each version, new tables are
        // created first, so the upgrade statements and seed rows that follow can refer to them.
        for (int currentVersion = oldVersion + 1; currentVersion <= newVersion; ++currentVersion) {

            for (Class<?> clazz : DbConfig.getTableClasses().get(currentVersion)) {
                try {
                    TableUtils.createTable(connectionSource, clazz);
                } catch (SQLException e) {
                    ErrorLog.logErrorWithTag("SQLiteHelper", e);
                }
            }

            for (String sql : DbConfig.getUpgradeStatements().get(currentVersion)) {
                try {
                    database.execSQL(sql);
                } catch (android.database.SQLException e) {
                    ErrorLog.logErrorWithTag("SQLiteHelper", e);
                }
            }

            for (Object o : DbConfig.getInitialRecords().get(currentVersion)) {
                try {
                    ((Dao) getDao(o.getClass())).create(o);
                } catch (SQLException e) {
                    ErrorLog.logErrorWithTag("SQLiteHelper", e);
                }
            }
        }

    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so
     * opening at a lower version leaves the tables unchanged.
     */
    @Override
    public void onDowngrade(
            final SQLiteDatabase database, final int oldVersion, final int newVersion) {
    }


}
