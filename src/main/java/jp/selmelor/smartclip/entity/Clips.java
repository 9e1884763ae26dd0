/*
 * A clip received from sync is merged into the local clip store. The merge picks a winner by
 * comparing timestamps. update() either stores the incoming clip, overwrites or replaces the local
 * record, or pushes the newer local record back through CloudSync. remove() deletes the local
 * record only when the incoming timestamp is equal or newer. When the owning list has its clips
 * loaded, the equal instance from that in-memory list is edited, so the cached list and the stored
 * record stay in step.
 */
package jp.selmelor.smartclip.entity;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;

public class Clips extends SyncEntity {

    private long id;
    private long listId;
    private String label;
    private String text;
    private boolean isMasked;
    private long count;
    private long used;
    private long updated;
    private int position;
    private long positioned;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isMasked() {
        return isMasked;
    }

    public void setMasked(boolean isMasked) {
        this.isMasked = isMasked;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getPositioned() {
        return positioned;
    }

    public void setPositioned(long positioned) {
        this.positioned = positioned;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void update() {
        // Matching is by id first; a null result means this clip's id is unknown locally.
        ClipRecord record = ClipRepository.findById(getId());
        if (null == record) {
            // With no list id, a clip with the same text is looked up through findOrCreate. A
            // non-zero id means an existing clip was found. If that clip's list is duplicable, a
            // fresh record is used instead, so the incoming clip is stored as a separate item.
            if (0 == getListId()) {
                record = ClipRepository.findOrCreate(getText(), getListId());
                if (0 != record.id && record.getList().duplicable) {
                    record = new ClipRecord();
                }
            } else {
                record = new ClipRecord();
            }
            // An id of 0 means the record has not been stored yet, so the incoming fields are
            // copied in and saved.
            if (0 == record.id) {
                record.loadFrom(this);
                ClipRepository.saveToList(record, false);
            } else {
                // A text match with a different id conflicts, and the newer timestamp wins. On a
                // tie, the smaller id loses. For example, a local record with timestamp 100 and id
                // 5 against an incoming clip with timestamp 100 and id 8 makes the local record
                // get deleted and replaced.
                if (record.timestamp < getTimestamp() || (record.timestamp == getTimestamp() && record.id < getId())) {
                    ClipRepository.deleteItem(record);
                    record.loadFrom(this);
                    ClipRepository.saveToList(record, false);
                } else {
                    // The local record wins here. The incoming fields are copied into the record
                    // before deleteRecord, so the cloud deletion is made with the incoming
                    // entity's data.
                    record.loadFrom(this);
                    CloudSync.deleteRecord(record);
                }
            }
        } else {
            // Id match: only a strictly newer incoming timestamp overwrites the record, and equal
            // timestamps change nothing.
            if (record.timestamp < getTimestamp()) {
                ListRecord list = record.getList();
                if (list.isClipsLoaded()) {
                    // The equal instance held by the loaded list is edited, so the in-memory list
                    // sees the change.
                    record = list.getClips().get(list.getClips().indexOf(record));
                }
                record.loadFrom(this);
                ClipRepository.saveItem(record, false);
                // The list is read before loadFrom and again afterwards. A changed list id
                // therefore moves the record from the old cached list to the new one, where it is
                // re-sorted.
                if (list.id != getListId()) {
                    if (list.isClipsLoaded()) {
                        list.getClips().remove(record);
                        list.notifyAdapters();
                    }
                    list = record.getList();
                    if (list.isClipsLoaded()) {
                        list.getClips().add(record);
                        list.sortClips();
                    }
                }
            } else if (record.timestamp > getTimestamp()) {
                // The local copy is newer, so it is sent back to the cloud to overwrite the stale
                // one.
                CloudSync.saveRecord(record);
            }
        }
    }

    @Override
    public void remove() {
        ClipRecord record = ClipRepository.findById(getId());
        if (null != record) {
            // Deletion wins on equal timestamps. Otherwise the newer local record is re-uploaded,
            // which in effect undoes the remote deletion.
            if (record.timestamp <= getTimestamp()) {
                ListRecord list = record.getList();
                if (list.isClipsLoaded()) {
                    record = list.getClips().get(list.getClips().indexOf(record));
                }
                ClipRepository.deleteItem(record);
            } else {
                CloudSync.saveRecord(record);
            }
        }
    }

}
