package jp.selmelor.backup2;

import com.google.firebase.s.k_2;
import com.google.firebase.s.s_2;

import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.db.DbHolder;

/**
 * Mirrors child add, change and remove events of one record type into the local database, each
 * inside an acquired database helper that is released even when the event fails.
 */
final class ModelChangeListener implements k_2 {

    final Class modelClass;

    ModelChangeListener(Class modelClass) {
        super();
        this.modelClass = modelClass;
    }

    @Override
    public final void k(s_2 snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.k(modelClass)).update();
        } finally {
            DbHolder.releaseHelper();
        }
    }

    @Override
    public void s(s_2 snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.k(modelClass)).update();
        } finally {
            DbHolder.releaseHelper();
        }
    }

    @Override
    public void m(s_2 snapshot) {
        DbHolder.acquireHelper();
        try {
            ((SyncEntity) snapshot.k(modelClass)).remove();
        } finally {
            DbHolder.releaseHelper();
        }
    }
}
