/*
 * Maps a row of the favorites table, pairing a package name and class name with the list they
 * belong to, and copies it to and from the Favorites entity. A new record takes the current time
 * in milliseconds as its id, and loadFrom replaces that with the stored id. The list is held as a
 * ListRecord with only its id filled in.
 */
package jp.selmelor.smartclip.database2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import jp.selmelor.common.database.record.BaseRecord;
import jp.selmelor.smartclip.entity.Favorites;

@DatabaseTable(tableName = "favorites")
public class FavoriteRecord extends BaseRecord {

    @DatabaseField(columnName = "id", id = true)
    private long id = System.currentTimeMillis();

    @DatabaseField(columnName = "package_name")
    public String packageName;

    @DatabaseField(columnName = "class_name")
    public String className;

    @DatabaseField(columnName = "list_id", foreign = true)
    public ListRecord list;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    @Override
    public long getId() {
        return id;
    }

    public void loadFrom(Favorites entity) {
        // A stub list is created so the stored list id has somewhere to go.
        if (list == null)
            list = new ListRecord();

        id = entity.getId();
        packageName = entity.getPackageName();
        className   = entity.getClassName();
        list.id     = entity.getListId();
        timestamp   = entity.getTimestamp();
    }

    @Override
    public Object toEntity() {
        Favorites entity = new Favorites();
        entity.setId(id);
        entity.setPackageName(packageName);
        entity.setClassName(className);
        // list must be non-null; after loadFrom it always is.
        entity.setListId(list.id);
        entity.setTimestamp(timestamp);

        return entity;
    }
}
