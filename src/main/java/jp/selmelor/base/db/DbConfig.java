package jp.selmelor.base.db;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.db.DbHolder;
import jp.selmelor.smartclip.core.ServiceState;

/**
 * The database schema of the app: its tables, upgrade statements and initial records per version,
 * and the entities it syncs. Creating the app's subclass makes it the instance.
 */
public abstract class DbConfig {

    /**
     * Set by the most recently created subclass. The static getters below call through it, so they
     * throw NullPointerException until a subclass has been created.
     */
    public static DbConfig instance;

    /**
     * Each construction replaces the instance, so only the last config created is used.
     */
    protected DbConfig() {
        instance = this;
    }

    /**
     * entities.get(v) is already a list for every v from 1 to getVersion(); add to those lists
     * rather than putting new ones.
     */
    public abstract void registerEntities(SparseArray<List<Class<?>>> entities);

    public abstract void registerMigrations(SparseArray<List<String>> migrations);

    public abstract void registerDefaults(SparseArray<List<Object>> defaults);

    public abstract Class<? extends SyncEntity>[] getPrimaryTypes();

    public abstract Class<? extends SyncEntity>[] getSyncTypes();

    public abstract void syncAll();

    /**
     * Raising this gives each array below an empty list for the new version, which the subclass
     * registrations then have to fill.
     */
    public static int getVersion() {
        return 3;
    }

    /**
     * One empty list for each version from 1, so every version has an entry.
     */
    private static <T> SparseArray<List<T>> createVersions() {
        SparseArray<List<T>> versions = new SparseArray<>();
        // Keys run from 1 to getVersion() inclusive. With version 3 the arrays hold keys 1, 2 and
        // 3, and get(0) is null.
        for (int i = 1; i <= getVersion(); i++) {
            versions.put(i, new ArrayList<T>());
        }
        return versions;
    }

    public static SparseArray<List<Class<?>>> getTableClasses() {
        // A new array on every call, so a caller can change it without affecting later calls.
        SparseArray<List<Class<?>>> entities = createVersions();
        instance.registerEntities(entities);
        return entities;
    }

    public static SparseArray<List<String>> getUpgradeStatements() {
        SparseArray<List<String>> migrations = createVersions();
        instance.registerMigrations(migrations);
        return migrations;
    }

    public static SparseArray<List<Object>> getInitialRecords() {
        SparseArray<List<Object>> defaults = createVersions();
        instance.registerDefaults(defaults);
        return defaults;
    }

    /**
     * Reopens the database, e.g. after its file was restored, and reloads the lists the screens
     * show from it.
     */
    public static void reset() {
        // The helper is reset first so that the refreshed lists are read from the reopened
        // database.
        DbHolder.resetHelper();
        ServiceState.refreshClipLists();
    }

    /**
     * Paired with onServiceDestroyed, which releases what this acquires.
     */
    public static void onServiceCreated() {
        DbHolder.acquireHelper();
    }

    public static void onServiceDestroyed() {
        DbHolder.releaseHelper();
    }
}
