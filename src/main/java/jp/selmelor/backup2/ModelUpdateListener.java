/*
 * Applies each non-null value of one entity type's node to the local store, by converting the
 * snapshot to modelClass and calling update. Null snapshots and cancellations are ignored.
 */
package jp.selmelor.backup2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

import jp.selmelor.core.sync.SyncEntity;

final class ModelUpdateListener implements ValueEventListener {

    final Class modelClass;


    ModelUpdateListener(Class modelClass) {
        super();
        this.modelClass = modelClass;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        if (snapshot.getValue() == null) return;
        ((SyncEntity) snapshot.getValue(modelClass)).update();
    }

    @Override
    public final void onCancelled() {
    }
}
