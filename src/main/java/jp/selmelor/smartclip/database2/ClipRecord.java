/*
 * Maps a row of the clips table for ORMLite and copies it field by field to and from the Clips
 * entity through loadFrom and toEntity. Each clip points to its list through a ListRecord;
 * loadFrom fills in only that record's id, and getList returns the matching list instance held by
 * ServiceState. setPosition and setPositioned each keep the value they replace, so restorePosition
 * can roll back one change to the ordering. Identity is the id alone, both in equals and when the
 * list is looked up.
 */
package jp.selmelor.smartclip.database2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import jp.selmelor.common.database.record.BaseRecord;
import jp.selmelor.smartclip.entity.Clips;
import jp.selmelor.smartclip.core.ServiceState;

@DatabaseTable(tableName = "clips")
public class ClipRecord extends BaseRecord {

    @DatabaseField(columnName = "id", id = true)
    public long id;

    @DatabaseField(columnName = "label")
    public String label = "";

    @DatabaseField(columnName = "text")
    public String text = "";

    @DatabaseField(columnName = "is_masked")
    public boolean masked;

    @DatabaseField(columnName = "count")
    public long count;

    @DatabaseField(columnName = "used")
    public long lastUsed;

    @DatabaseField(columnName = "updated")
    public long updated;

    @DatabaseField(columnName = "position")
    public int position;

    /**
     * Not a database column; holds the position that the last setPosition call replaced, for
     * restorePosition.
     */
    private int previousPosition;

    @DatabaseField(columnName = "positioned")
    public long positioned;

    /**
     * Not a database column; holds the positioned value that the last setPositioned call replaced.
     */
    private long previousPositioned;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    /**
     * The argument must be non-null because equals is called on it; a null label simply gives
     * false.
     */
    public boolean matchesLabel(String value) {
        return value.equals(this.label);
    }

    @DatabaseField(columnName = "list_id", foreign = true)
    public ListRecord list;

    /**
     * Looks up the shared list whose id equals this clip's list id. indexOf relies on
     * ListRecord.equals, which compares ids only, so the stub that loadFrom creates is enough to
     * find the full record. The list must be present in ServiceState's lists for get to receive a
     * valid index.
     */
    public ListRecord getList() {
        return ServiceState.getClipLists().get(
                ServiceState.getClipLists().indexOf(list)
        );
    }

    /**
     * Only one step back is kept: with position 3, setPosition(5) then setPosition(7),
     * restorePosition gives 5, not 3.
     */
    public void setPosition(int value) {
        previousPosition = this.position;
        this.position = value;
    }

    public void setPositioned(long value) {
        previousPositioned = this.positioned;
        this.positioned = value;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * A masked clip shows one bullet per char of text, so a text of length 3 gives three bullets;
     * length counts UTF-16 units.
     */
    public String getDisplayText() {
        if (masked) {
            StringBuffer bullets = new StringBuffer();
            for (int i=0; i<this.text.length(); i++)
                bullets.append("•");
            return bullets.toString();
        } else
            return this.text;

    }

    /**
     * Undoes both setters together; a value set directly on the public field, without its setter,
     * is not tracked.
     */
    public void restorePosition() {
        this.position = previousPosition;
        this.positioned = previousPositioned;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean selected;

    public ClipRecord() {}

    @Override
    public String toString() {
        // Label and text are joined with no separator.
        return label + text;
    }

    @Override
    public boolean equals(Object obj) {

        // Two clip records are equal when their ids match, whatever their other fields hold.
        if (obj instanceof ClipRecord)
            return ((ClipRecord) obj).id == id;

        return super.equals(obj);
    }

    public void loadFrom(Clips entity) {
        // A stub list is created so its id can be set; only the id is filled in.
        if (list == null)
            list = new ListRecord();

        id       = entity.getId();
        list.id  = entity.getListId();
        label    = entity.getLabel();
        text     = entity.getText();
        masked   = entity.isMasked();
        count    = entity.getCount();
        lastUsed = entity.getUsed();
        updated  = entity.getUpdated();
        position = entity.getPosition();
        positioned= entity.getPositioned();
        timestamp= entity.getTimestamp();
    }

    @Override
    public Object toEntity() {
        Clips entity = new Clips();
        entity.setId(id);
        // list must be non-null here; a record filled by loadFrom always has one.
        entity.setListId(list.id);
        entity.setLabel(label);
        entity.setText(text);
        entity.setMasked(masked);
        entity.setCount(count);
        entity.setUsed(lastUsed);
        entity.setUpdated(updated);
        entity.setPosition(position);
        entity.setPositioned(positioned);
        entity.setTimestamp(timestamp);

        return entity;
    }
}
