/*
 * Syncs local database records with Firebase Realtime Database under users/<uid>/<appKey>, gated
 * by three chained listeners. startListening watches projects/<appKey>. A nonzero value no higher
 * than the installed versionCode sets syncActive and attaches the enable listener, which in turn
 * attaches the delete listener. That listener registers per-type listeners and runs a full sync.
 * All state is static and shared; stopListening detaches everything and resets it. saveEntity,
 * saveRecord and deleteRecord write only while canSync holds.
 */
package jp.selmelor.backup2;

import android.content.pm.PackageManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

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

public final class CloudSync {

    /**
     * These maps remember the attached per-type listeners, so unregisterListeners can detach each
     * one from its path.
     */
    private static final Map<Class<? extends SyncEntity>, ValueEventListener> entityListeners = new HashMap<>();
    private static final Map<Class<? extends SyncEntity>, ChildEventListener> recordListeners = new HashMap<>();
    /**
     * Every "jp.selmelor." match is removed; replaceAll treats the dots as regex wildcards.
     */
    private static final String appKey = BaseApplication.getAppContext().getPackageName().replaceAll("jp.selmelor.", "");
    /**
     * Set by setDeleteFlag; if the remote delete value reads false while this is true,
     * deleteListener writes true again.
     */
    private static boolean deleteRequested = false;
    private static boolean syncActive = false;
    /**
     * Null until deleteListener has stored a value. While null, missing enable or delete values
     * are written as initial values rather than treated as removal. disableSync needs it to be
     * true.
     */
    private static Boolean lastDeleteFlag = null;

    public static void startListening() {
        if (AuthHelper.isLoggedIn() && !syncActive) FirebaseDatabase.getInstance().getReference().child("projects").child(appKey).addValueEventListener(projectListener);
    }

    public static void stopListening() {
        // Remote listeners are detached while a user is signed in, even after a failed project
        // check; local state is always reset.
        if (AuthHelper.isLoggedIn()) {
            FirebaseDatabase.getInstance().getReference().child("projects").child(appKey).removeEventListener(projectListener);
            FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("enable").removeEventListener(enableListener);
            FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("delete").removeEventListener(deleteListener);
        }
        unregisterListeners();
        deleteRequested = false;
        syncActive = false;
        lastDeleteFlag = null;
    }

    public static void enableSync() {
        if (AuthHelper.isLoggedIn()) {
            // Writing true fires enableListener, which then attaches deleteListener.
            FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("enable").setValue(Boolean.TRUE);
        }
    }

    public static void setDeleteFlag(boolean state) {
        if (AuthHelper.isLoggedIn()) {
            deleteRequested = state;
            // The local flag is set before the write, so deleteListener already sees it when the
            // value comes back.
            FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("delete").setValue(Boolean.valueOf(state));
        }
    }

    public static boolean disableSync() {
        // Only acts after deleteListener has recorded true. Listeners are detached before the
        // user's whole node is removed, so the removal does not reach deleteListener. Otherwise
        // nothing changes and false is returned.
        if (AuthHelper.isLoggedIn() && lastDeleteFlag != null && lastDeleteFlag) {
            stopListening();
            FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).removeValue();
            return true;
        }
        return false;
    }

    private static DatabaseReference userRef() {
        // getCurrentUser is null when signed out, so every caller checks isLoggedIn first,
        // directly or through canSync.
        return FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(appKey);
    }

    private static boolean canSync() {
        return AuthHelper.isLoggedIn() && syncActive && DbConfig.instance != null;
    }

    public static void registerSyncClasses() {
        if (canSync()) {
            // Old listeners are removed first, so repeated registration leaves one listener per
            // type.
            unregisterListeners();
            DbConfig dbSchema = DbConfig.instance;
            Class[] entityClasses = dbSchema.getPrimaryTypes();
            for (Class syncClass : entityClasses) {
                ModelUpdateListener updateListener = new ModelUpdateListener(syncClass);
                entityListeners.put(syncClass, updateListener);
                // The child key is the class's simple name, lowercased in the default locale; the
                // same key is used by unregisterListeners and the save methods.
                userRef().child(syncClass.getSimpleName().toLowerCase(Locale.getDefault())).addValueEventListener(updateListener);
            }
            Class[] recordClasses = dbSchema.getSyncTypes();
            for (Class recordClass : recordClasses) {
                ModelChangeListener changeListener = new ModelChangeListener(recordClass);
                recordListeners.put(recordClass, changeListener);
                userRef().child(recordClass.getSimpleName().toLowerCase(Locale.getDefault())).addChildEventListener(changeListener);
            }
            // canSync is checked again before syncAll, which runs with the database helper
            // acquired.
            if (canSync()) {
                DbHolder.acquireHelper();
                dbSchema.syncAll();
                DbHolder.releaseHelper();
            }
        }
    }

    public static void unregisterListeners() {
        if (AuthHelper.isLoggedIn()) {
            for (Map.Entry<Class<? extends SyncEntity>, ValueEventListener> entry : entityListeners.entrySet()) {
                userRef().child(entry.getKey().getSimpleName().toLowerCase(Locale.getDefault())).removeEventListener(entry.getValue());
            }
            for (Map.Entry<Class<? extends SyncEntity>, ChildEventListener> entry : recordListeners.entrySet()) {
                userRef().child(entry.getKey().getSimpleName().toLowerCase(Locale.getDefault())).removeEventListener(entry.getValue());
            }
        }
        // The maps are always cleared, even when no user is signed in to detach the listeners from.
        entityListeners.clear();
        recordListeners.clear();
    }

    public static void saveEntity(SyncEntity entity) {
        if (canSync()) {
            // The whole entity is written at the type's node, replacing what was there.
            userRef().child(entity.getClass().getSimpleName().toLowerCase(Locale.getDefault())).setValue(entity);
        }
    }

    public static void saveRecord(BaseRecord record) {
        if (canSync()) {
            // Each record sits under its id as a string; id 42 goes to .../<type>/42.
            userRef()
                    .child(record.toEntity().getClass().getSimpleName().toLowerCase(Locale.getDefault()))
                    .child(Long.toString(record.getId()))
                    .setValue(record.toEntity());
        }
    }

    public static void deleteRecord(BaseRecord record) {
        if (canSync()) {
            userRef()
                    .child(record.toEntity().getClass().getSimpleName().toLowerCase(Locale.getDefault()))
                    .child(Long.toString(record.getId()))
                    .removeValue();
        }
    }

    /**
     * Both goOnline and goOffline do nothing unless canSync holds.
     */
    public static void goOnline() {
        if (canSync()) {
            FirebaseDatabase.getInstance().goOnline();
        }
    }

    public static void goOffline() {
        if (canSync()) {
            FirebaseDatabase.getInstance().goOffline();
        }
    }

    private static final ValueEventListener projectListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            try {
                // Example: remote value 5 with installed versionCode 7 is active; 9 is inactive,
                // and so are 0 and a missing value.
                syncActive = snapshot.getValue() != null
                        && snapshot.getValue(Integer.class) != 0
                        && BaseApplication.getAppContext().getPackageManager().getPackageInfo(BaseApplication.getAppContext().getPackageName(), 0).versionCode >= snapshot.getValue(Integer.class);
            } catch (PackageManager.NameNotFoundException e) {
                syncActive = false;
            }
            if (syncActive)
                FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("enable").addValueEventListener(enableListener);
            else {
                stopListening();
                AuthHelper.signOutIfLoggedIn();
                SyncNotifier.sendSyncUnavailable();
                // A nonzero value that blocked sync shows the unavailable toast; a missing or zero
                // value shows the recovering one.
                ToastHelper.showRes(snapshot.getValue() != null && snapshot.getValue(Integer.class) != 0 ?
                        R.string.toast_sync_unavailable : R.string.toast_sync_recovering, true);
            }
        }

        // Cancellation only clears syncActive; attached listeners stay attached.
        @Override
        public void onCancelled() {
            syncActive = false;
        }
    };

    private static final ValueEventListener enableListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.getValue() == null) {
                // A missing enable value is written as true only before any delete value has been
                // seen; that write fires this listener again.
                if (lastDeleteFlag == null) CloudSync.enableSync();
            } else if (snapshot.getValue(Boolean.class)) {
                FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("delete").addValueEventListener(deleteListener);
            } else {
                // A false value ends sync on this device and signs the user out.
                stopListening();
                AuthHelper.signOutIfLoggedIn();
                SyncNotifier.sendSyncUnavailable();
                ToastHelper.showRes(R.string.toast_sync_stopped, true);
            }
        }

        @Override
        public void onCancelled() {
            syncActive = false;
        }
    };

    private static final ValueEventListener deleteListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.getValue() == null) {
                // At first setup, a missing delete value is written as false. Once a value has
                // been seen, its removal stops sync and signs out.
                if (lastDeleteFlag == null) {
                    CloudSync.setDeleteFlag(false);
                } else {
                    stopListening();
                    FirebaseAuth.getInstance().signOut();
                    SyncNotifier.sendSyncUnavailable();
                    ToastHelper.showRes(R.string.toast_sync_disabled, true);
                }
                return;
            } else if (snapshot.getValue(Boolean.class)) {
                // True detaches the per-type listeners and is then recorded, which lets
                // disableSync proceed.
                unregisterListeners();
            } else if (deleteRequested) {
                // False while a deletion was requested locally writes true and returns without
                // recording false, so the true write is seen next.
                CloudSync.setDeleteFlag(true);
                return;
            } else {
                CloudSync.registerSyncClasses();
            }
            // Only true, or false that reached registerSyncClasses, is recorded here.
            lastDeleteFlag = snapshot.getValue(Boolean.class);
        }

        @Override
        public void onCancelled() {
            syncActive = false;
        }
    };
}
