package jp.selmelor.backup2;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;

import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.db.DbHolder;

/**
 * Mirrors child add, change and remove events of one record type into the local database, each
 * inside an acquired database helper that is released even when the event fails.
 */
final class ModelChangeListener implements ChildEventListener {

    final Class modelClass;

    ModelChangeListener(Class modelClass) {
        super();
        this.modelClass = modelClass;
    }

    @Override
    public final void onChildAdded(DataSnapshot snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.getValue(modelClass)).update();
        } finally {
            DbHolder.releaseHelper();
        }
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.getValue(modelClass)).update();
        } finally {
            DbHolder.releaseHelper();
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.getValue(modelClass)).remove();
        } finally {
            DbHolder.releaseHelper();
        }
    }
}
