package jp.selmelor.backup2;

import com.google.firebase.s.h;
import com.google.firebase.s.s_2;

import jp.selmelor.core.sync.SyncEntity;

/**
 * Applies every value change of one entity type to the local model; a missing value is ignored.
 */
final class ModelUpdateListener implements h {

    final Class modelClass;


    ModelUpdateListener(Class modelClass) {
        super();
        this.modelClass = modelClass;
    }

    @Override
    public final void k(s_2 snapshot) {
        if (snapshot.k() == null) return;
        ((SyncEntity) snapshot.k(modelClass)).update();
    }

    @Override
    public final void k() {
    }
}
