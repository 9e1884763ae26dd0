/*
 * Favorite app components coming from sync are merged into the local favorites table by comparing
 * timestamps. A favorite is matched by id, or else by package and class name. The newer side wins:
 * local storage is changed when the incoming copy is newer, and CloudSync is corrected when the
 * local copy is newer. Each local insert, save or delete is followed by
 * IntentLauncher.sendFavoriteSync().
 */
package jp.selmelor.smartclip.entity;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.db.DbQuery;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.intent.IntentLauncher;

public class Favorites extends SyncEntity {

    private long id;
    private String packageName;
    private String className;
    private long listId;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void update() {
        FavoriteRecord record = FavoriteRepository.findById(getId());
        if (null == record) {
            // No id match: look for a favorite for the same component to avoid storing it twice.
            record = FavoriteRepository.findByComponent(getPackageName(), getClassName());
            // Nothing matches by id or by component, so the favorite is new and is inserted
            // directly.
            if (null == record) {
                record = new FavoriteRecord();
                record.loadFrom(this);
                DbQuery.insert(record);
                IntentLauncher.sendFavoriteSync();
            } else {
                // The component match has a different id. An older local row is deleted and
                // re-inserted with the incoming data rather than saved in place. A newer local row
                // causes the incoming copy to be deleted from the cloud. An equal timestamp does
                // nothing.
                if (record.timestamp < getTimestamp()) {
                    FavoriteRepository.deleteFavorite(record);
                    record.loadFrom(this);
                    DbQuery.insert(record);
                    IntentLauncher.sendFavoriteSync();
                } else if (record.timestamp > getTimestamp()) {
                    record.loadFrom(this);
                    CloudSync.deleteRecord(record);
                }
            }
        } else {
            // Id match: a strictly newer incoming copy overwrites, a newer local copy is
            // re-uploaded, and equal timestamps are left alone.
            if (record.timestamp < getTimestamp()) {
                record.loadFrom(this);
                FavoriteRepository.saveFavorite(record, false);
                IntentLauncher.sendFavoriteSync();
            } else if (record.timestamp > getTimestamp()) {
                CloudSync.saveRecord(record);
            }
        }
    }

    @Override
    public void remove() {
        // Removal uses the same id-then-component lookup as update(). A deletion whose timestamp
        // is equal or newer removes the local favorite, and otherwise the local favorite is
        // re-uploaded.
        FavoriteRecord record = FavoriteRepository.findById(getId());
        if (null == record) {
            record = FavoriteRepository.findByComponent(getPackageName(), getClassName());
            if (null != record) {
                if (record.timestamp <= getTimestamp()) {
                    FavoriteRepository.deleteFavorite(record);
                    IntentLauncher.sendFavoriteSync();
                } else {
                    CloudSync.saveRecord(record);
                }
            }
        } else {
            if (record.timestamp <= getTimestamp()) {
                FavoriteRepository.deleteFavorite(record);
                IntentLauncher.sendFavoriteSync();
            } else {
                CloudSync.saveRecord(record);
            }
        }
    }

}
