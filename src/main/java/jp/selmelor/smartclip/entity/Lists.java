/*
 * A plain holder for one list's settings, synced as a SyncEntity: it carries ids, name, limit,
 * sort order, flags, position and a timestamp through getters and setters. The two SyncEntity
 * overrides pass the whole object to ListRepository, one to store it and one to remove it, so this
 * class keeps no database state of its own.
 */
package jp.selmelor.smartclip.entity;

import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.smartclip.database3.ListRepository;

/**
 * Synced list entity; incoming changes are merged with the local list by timestamp, with the
 * newer side winning.
 */
public class Lists extends SyncEntity {

    /**
     * Row id; the other id fields below are plain longs, so nothing here checks that the records
     * they point at exist.
     */
    private long id;
    private long activityThemeId;
    private long overlayThemeId;
    private long usedClipId;
    private String name;
    private int limit;
    /**
     * Stored as free text; no setter here limits it to known values.
     */
    private String sort;
    private boolean asc;
    private boolean locked;
    private boolean duplicable;
    private int position;
    /**
     * Set by the caller like any other field; no method here stamps it automatically.
     */
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getActivityThemeId() {
        return activityThemeId;
    }

    public void setActivityThemeId(long activityThemeId) {
        this.activityThemeId = activityThemeId;
    }

    public long getOverlayThemeId() {
        return overlayThemeId;
    }

    public void setOverlayThemeId(long overlayThemeId) {
        this.overlayThemeId = overlayThemeId;
    }

    public long getUsedClipId() {
        return usedClipId;
    }

    public void setUsedClipId(long usedClipId) {
        this.usedClipId = usedClipId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isDuplicable() {
        return duplicable;
    }

    public void setDuplicable(boolean duplicable) {
        this.duplicable = duplicable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void update() {
        // Storing is delegated in full; every field set on this object is read from there, not
        // here.
        ListRepository.upsertFromLists(this);
    }

    @Override
    public void remove() {
        // Removal is also delegated; whether a row actually goes is decided from this entity's
        // fields in ListRepository.
        ListRepository.deleteIfStale(this);
    }
}
