package jp.selmelor.backup2;

import android.content.pm.PackageManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.s.f_2;
import com.google.firebase.s.h;
import com.google.firebase.s.k_2;
import com.google.firebase.s.s_2;
import com.google.firebase.s.t.i;
import com.google.firebase.s.u_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.common.database.record.BaseRecord;
import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.cloud.R;
import jp.selmelor.service.SyncNotifier;
import jp.selmelor.db.DbHolder;
import jp.selmelor.widget.ToastHelper;

/**
 * Syncs database entities with a per-user tree, gated on login, a project version check and remote
 * enable and delete flags.
 */
public final class CloudSync {

    private static final Map<Class<? extends SyncEntity>, h> updateListeners = new HashMap<>();
    private static final Map<Class<? extends SyncEntity>, k_2> deleteListeners = new HashMap<>();
    /**
     * Every "jp.selmelor." match is removed; replaceAll treats the dots as regex wildcards.
     */
    private static final String appKey = BaseApplication.getAppContext().getPackageName().replaceAll("jp.selmelor.", "");
    private static boolean syncRequested = false;
    private static boolean syncActive = false;
    private static Boolean lastEnabled = null;

    public static void startListening() {
        // Only the project listener is attached here; the enable and delete listeners are chained
        // from its callbacks.
        if (AuthHelper.isLoggedIn() && !syncActive) f_2.k().s().k("projects").k(appKey).k(projectListener);
    }

    public static void stopListening() {
        // Remote listeners are detached while a user is signed in, even after a failed project
        // check; local state is always reset.
        if (AuthHelper.isLoggedIn()) {
            f_2.k().s().k("projects").k(appKey).s(projectListener);
            f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("enable").s(enableListener);
            f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("delete").s(deleteListener);
        }
        unregisterListeners();
        syncRequested = false;
        syncActive = false;
        lastEnabled = null;
    }

    public static void enableSync() {
        if (AuthHelper.isLoggedIn()) {
            f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("enable").k(Boolean.TRUE);
        }
    }

    public static void setDeleteFlag(boolean state) {
        if (AuthHelper.isLoggedIn()) {
            syncRequested = state;
            f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("delete").k(Boolean.valueOf(state));
        }
    }

    public static boolean disableSync() {
        // Only acts after the delete listener has recorded true as the last flag value.
        if (AuthHelper.isLoggedIn() && lastEnabled != null && lastEnabled) {
            stopListening();
            // Removes the whole user node, not just this app's subtree.
            f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k();
            return true;
        }
        return false;
    }

    private static u_2 userRef() {
        return f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k(appKey);
    }

    /**
     * Sync needs a signed-in user, a passed project check and a database configuration.
     */
    private static boolean canSync() {
        return AuthHelper.isLoggedIn() && syncActive && DbConfig.instance != null;
    }

    public static void registerSyncClasses() {
        if (canSync()) {
            unregisterListeners();
            DbConfig dbSchema = (DbConfig) DbConfig.instance;
            Class[] entityClasses = dbSchema.getPrimaryTypes();
            for (Class syncClass : entityClasses) {
                ModelUpdateListener updateListener = new ModelUpdateListener(syncClass);
                updateListeners.put(syncClass, updateListener);
                userRef().k(syncClass.getSimpleName().toLowerCase(Locale.getDefault())).k(updateListener);
            }
            Class[] recordClasses = dbSchema.getSyncTypes();
            for (Class recordClass : recordClasses) {
                ModelChangeListener changeListener = new ModelChangeListener(recordClass);
                deleteListeners.put(recordClass, changeListener);
                userRef().k(recordClass.getSimpleName().toLowerCase(Locale.getDefault())).k(changeListener);
            }
            // Rechecked because the listener registration above may have changed the sync state.
            if (canSync()) {
                DbHolder.acquireHelper();
                dbSchema.syncAll();
                DbHolder.releaseHelper();
            }
        }
    }

    public static void unregisterListeners() {
        if (AuthHelper.isLoggedIn()) {
            for (Map.Entry<Class<? extends SyncEntity>, h> updateListener : updateListeners.entrySet()) {
                userRef().k(updateListener.getKey().getSimpleName().toLowerCase(Locale.getDefault())).s(updateListener.getValue());
            }
            for (Map.Entry<Class<? extends SyncEntity>, k_2> changeListener : deleteListeners.entrySet()) {
                userRef().k(changeListener.getKey().getSimpleName().toLowerCase(Locale.getDefault())).s(changeListener.getValue());
            }
        }
        // The maps are always cleared, even when no user is signed in to detach the listeners from.
        updateListeners.clear();
        deleteListeners.clear();
    }

    public static void saveEvent(SyncEntity entity) {
        if (canSync()) {
            userRef().k(entity.getClass().getSimpleName().toLowerCase(Locale.getDefault())).k(entity);
        }
    }

    public static void saveRecord(BaseRecord record) {
        if (canSync()) {
            // Records are stored under their entity type, keyed by the record id as a decimal
            // string.
            userRef()
                    .k(record.toEntity().getClass().getSimpleName().toLowerCase(Locale.getDefault()))
                    .k(Long.toString(record.getId()))
                    .k(record.toEntity());
        }
    }

    public static void deleteEvent(BaseRecord record) {
        if (canSync()) {
            userRef()
                    .k(record.toEntity().getClass().getSimpleName().toLowerCase(Locale.getDefault()))
                    .k(Long.toString(record.getId()))
                    .k();
        }
    }

    public static void flushPending() {
        if (canSync()) {
            f_2 database = f_2.k();
            database.t();
            i.s(database.k);
        }
    }

    public static void releaseSync() {
        if (canSync()) {
            f_2 database = f_2.k();
            database.t();
            i.k(database.k);
        }
    }

    private static final h projectListener = new h() {
        @Override
        public void k(s_2 snapshot) {
            try {
                // Sync is active when the project value is present, nonzero and not above this
                // app's version code.
                syncActive = snapshot.k() != null
                        && snapshot.k(Integer.class) != 0
                        && BaseApplication.getAppContext().getPackageManager().getPackageInfo(BaseApplication.getAppContext().getPackageName(), 0).versionCode >= snapshot.k(Integer.class);
            } catch (PackageManager.NameNotFoundException e) {
                syncActive = false;
            }
            if (syncActive)
                f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("enable").k(enableListener);
            else {
                stopListening();
                AuthHelper.signOutIfLoggedIn();
                SyncNotifier.sendSyncUnavailable();
                // A zero or missing value shows the recovering message; a version above the app's
                // shows unavailable.
                ToastHelper.showRes(snapshot.k() != null && snapshot.k(Integer.class) != 0 ?
                        R.string.toast_sync_unavailable : R.string.toast_sync_recovering, true);
            }
        }

        @Override
        public void k() {
            syncActive = false;
        }
    };

    private static final h enableListener = new h() {
        @Override
        public void k(s_2 snapshot) {
            // A missing enable flag is created as true only before any delete flag has been seen.
            if (snapshot.k() == null) {
                if (lastEnabled == null) CloudSync.enableSync();
            } else if (snapshot.k(Boolean.class)) {
                f_2.k().s().k("users").k(FirebaseAuth.getInstance().m.k()).k("delete").k(deleteListener);
            } else {
                stopListening();
                AuthHelper.signOutIfLoggedIn();
                SyncNotifier.sendSyncUnavailable();
                ToastHelper.showRes(R.string.toast_sync_stopped, true);
            }
        }

        @Override
        public void k() {
            syncActive = false;
        }
    };

    private static final h deleteListener = new h() {
        @Override
        public void k(s_2 snapshot) {
            // A missing delete flag is reset to false on first sight; after that its removal ends
            // sync and signs out.
            if (snapshot.k() == null) {
                if (lastEnabled == null) {
                    CloudSync.setDeleteFlag(false);
                } else {
                    stopListening();
                    FirebaseAuth.getInstance().s();
                    SyncNotifier.sendSyncUnavailable();
                    ToastHelper.showRes(R.string.toast_sync_disabled, true);
                }
                return;
            } else if (snapshot.k(Boolean.class)) {
                unregisterListeners();
            } else if (syncRequested) {
                CloudSync.setDeleteFlag(true);
                return;
            } else {
                CloudSync.registerSyncClasses();
            }
            // Recorded only for an existing flag that was not rewritten above.
            lastEnabled = snapshot.k(Boolean.class);
        }

        @Override
        public void k() {
            syncActive = false;
        }
    };
}
