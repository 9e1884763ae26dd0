/*
 * Holds one theme's synced values as a bean with a getter and setter per field, and merges a
 * remote copy into the local theme store. update and remove look up the local ThemeRecord by id
 * and compare timestamps. A strictly newer local copy is pushed back through CloudSync.saveRecord.
 * Otherwise the local record is created, overwritten or deleted, except that update does nothing
 * when the timestamps are equal. After each local save or delete, IntentLauncher.sendThemeSync is
 * sent with the record id: false after a save, true after a delete.
 */
package jp.selmelor.smartclip.entity;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.intent.IntentLauncher;
import jp.selmelor.core.sync.SyncEntity;

public class Themes extends SyncEntity {
    /**
     * Used as the key for ThemeRepository.findById in update and remove, so it must equal the
     * local record's id for the two copies to be matched.
     */
    private long id;
    private String target;
    private String name;
    /**
     * Kept as a string: ThemeRecord.toEntity stores the ThemeMode's name, and loadFrom reads it
     * back with valueOf.
     */
    private String theme;
    private int backgroundColor;

    private int headerFontColor;
    private int headerLineColor;
    private int headerBackgroundColor;
    private int listLineColor;
    private int listBackgroundColor;
    private String listAlignmentPosition;
    private String listScrollPosition;

    private int clipIconColor;
    private int clipIconSize;
    private int clipFontColor;
    private int clipFontSize;
    private int clipTextLines;
    private String clipShowItem;
    private String clipClickSingle;
    private String clipClickLong;
    private boolean clipShowNumber;
    private boolean clipShowUpdated;
    private boolean clipShowMaskIcon;
    private boolean clipShowShareIcon;
    private boolean clipShowCopyIcon;
    private boolean clipShowCopyCount;
    private boolean clipLabelBold;
    private boolean clipTextBold;
    private boolean clipTextFixed;

    private int footerIconColor;
    private int footerLineColor;
    private int footerBackgroundColor;

    private boolean pasteInsertSpace;
    private boolean hideClickSingle;
    private boolean hideClickLong;
    private boolean hideClickShare;
    private boolean hideClickCopy;
    private boolean deletable;
    private int position;
    /**
     * Compared with the local record's timestamp in update and remove. A larger value here means
     * this incoming copy is newer and wins.
     */
    private long timestamp;

    /**
     * Read by update and remove to find the matching local ThemeRecord.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getHeaderFontColor() {
        return headerFontColor;
    }

    public void setHeaderFontColor(int headerFontColor) {
        this.headerFontColor = headerFontColor;
    }

    public int getHeaderLineColor() {
        return headerLineColor;
    }

    public void setHeaderLineColor(int headerLineColor) {
        this.headerLineColor = headerLineColor;
    }

    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public int getListLineColor() {
        return listLineColor;
    }

    public void setListLineColor(int listLineColor) {
        this.listLineColor = listLineColor;
    }

    public int getListBackgroundColor() {
        return listBackgroundColor;
    }

    public void setListBackgroundColor(int listBackgroundColor) {
        this.listBackgroundColor = listBackgroundColor;
    }

    public String getListAlignmentPosition() {
        return listAlignmentPosition;
    }

    public void setListAlignmentPosition(String listAlignmentPosition) {
        this.listAlignmentPosition = listAlignmentPosition;
    }

    public String getListScrollPosition() {
        return listScrollPosition;
    }

    public void setListScrollPosition(String listScrollPosition) {
        this.listScrollPosition = listScrollPosition;
    }

    public int getClipIconColor() {
        return clipIconColor;
    }

    public void setClipIconColor(int clipIconColor) {
        this.clipIconColor = clipIconColor;
    }

    public int getClipIconSize() {
        return clipIconSize;
    }

    public void setClipIconSize(int clipIconSize) {
        this.clipIconSize = clipIconSize;
    }

    public int getClipFontColor() {
        return clipFontColor;
    }

    public void setClipFontColor(int clipFontColor) {
        this.clipFontColor = clipFontColor;
    }

    public int getClipFontSize() {
        return clipFontSize;
    }

    public void setClipFontSize(int clipFontSize) {
        this.clipFontSize = clipFontSize;
    }

    public int getClipTextLines() {
        return clipTextLines;
    }

    public void setClipTextLines(int clipTextLines) {
        this.clipTextLines = clipTextLines;
    }

    public String getClipShowItem() {
        return clipShowItem;
    }

    public void setClipShowItem(String clipShowItem) {
        this.clipShowItem = clipShowItem;
    }

    public String getClipClickSingle() {
        return clipClickSingle;
    }

    public void setClipClickSingle(String clipClickSingle) {
        this.clipClickSingle = clipClickSingle;
    }

    public String getClipClickLong() {
        return clipClickLong;
    }

    public void setClipClickLong(String clipClickLong) {
        this.clipClickLong = clipClickLong;
    }

    public boolean isClipShowNumber() {
        return clipShowNumber;
    }

    public void setClipShowNumber(boolean clipShowNumber) {
        this.clipShowNumber = clipShowNumber;
    }

    public boolean isClipShowUpdated() {
        return clipShowUpdated;
    }

    public void setClipShowUpdated(boolean clipShowUpdated) {
        this.clipShowUpdated = clipShowUpdated;
    }

    public boolean isClipShowMaskIcon() {
        return clipShowMaskIcon;
    }

    public void setClipShowMaskIcon(boolean clipShowMaskIcon) {
        this.clipShowMaskIcon = clipShowMaskIcon;
    }

    public boolean isClipShowShareIcon() {
        return clipShowShareIcon;
    }

    public void setClipShowShareIcon(boolean clipShowShareIcon) {
        this.clipShowShareIcon = clipShowShareIcon;
    }

    public boolean isClipShowCopyIcon() {
        return clipShowCopyIcon;
    }

    public void setClipShowCopyIcon(boolean clipShowCopyIcon) {
        this.clipShowCopyIcon = clipShowCopyIcon;
    }

    public boolean isClipShowCopyCount() {
        return clipShowCopyCount;
    }

    public void setClipShowCopyCount(boolean clipShowCopyCount) {
        this.clipShowCopyCount = clipShowCopyCount;
    }

    public boolean isClipLabelBold() {
        return clipLabelBold;
    }

    public void setClipLabelBold(boolean clipLabelBold) {
        this.clipLabelBold = clipLabelBold;
    }

    public boolean isClipTextBold() {
        return clipTextBold;
    }

    public void setClipTextBold(boolean clipTextBold) {
        this.clipTextBold = clipTextBold;
    }

    public boolean isClipTextFixed() {
        return clipTextFixed;
    }

    public void setClipTextFixed(boolean clipTextFixed) {
        this.clipTextFixed = clipTextFixed;
    }

    public int getFooterIconColor() {
        return footerIconColor;
    }

    public void setFooterIconColor(int footerIconColor) {
        this.footerIconColor = footerIconColor;
    }

    public int getFooterLineColor() {
        return footerLineColor;
    }

    public void setFooterLineColor(int footerLineColor) {
        this.footerLineColor = footerLineColor;
    }

    public int getFooterBackgroundColor() {
        return footerBackgroundColor;
    }

    public void setFooterBackgroundColor(int footerBackgroundColor) {
        this.footerBackgroundColor = footerBackgroundColor;
    }

    public boolean isPasteInsertSpace() {
        return pasteInsertSpace;
    }

    public void setPasteInsertSpace(boolean pasteInsertSpace) {
        this.pasteInsertSpace = pasteInsertSpace;
    }

    public boolean isHideClickSingle() {
        return hideClickSingle;
    }

    public void setHideClickSingle(boolean hideClickSingle) {
        this.hideClickSingle = hideClickSingle;
    }

    public boolean isHideClickLong() {
        return hideClickLong;
    }

    public void setHideClickLong(boolean hideClickLong) {
        this.hideClickLong = hideClickLong;
    }

    public boolean isHideClickShare() {
        return hideClickShare;
    }

    public void setHideClickShare(boolean hideClickShare) {
        this.hideClickShare = hideClickShare;
    }

    public boolean isHideClickCopy() {
        return hideClickCopy;
    }

    public void setHideClickCopy(boolean hideClickCopy) {
        this.hideClickCopy = hideClickCopy;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A larger value than ThemeRecord.timestamp lets update overwrite the local record. A value at
     * least as large lets remove delete it.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Four outcomes. With no local record, one is created from this entity. If the local copy is
     * older, it is overwritten. If it is newer, it is uploaded instead. If the timestamps are
     * equal, nothing happens: local 100 against incoming 100 leaves both sides untouched.
     */
    @Override
    public void update() {
        ThemeRecord theme = ThemeRepository.findById(getId());
        // A null result means no local theme has this id, so a fresh record is filled from this
        // entity and saved. It keeps the incoming id only if loadFrom copies it.
        if (theme == null) {
            theme = new ThemeRecord();
            theme.loadFrom(this);
            // The false flag is passed on every save from sync, so the write keeps the incoming
            // timestamp and is not sent back as a new sync event.
            ThemeRepository.saveTheme(theme, false);
            // Announces the saved theme by id, with false marking a change rather than a deletion.
            IntentLauncher.sendThemeSync(theme.id, false);
        } else if (theme.timestamp < getTimestamp()) {
            theme.loadFrom(this);
            ThemeRepository.saveTheme(theme, false);
            IntentLauncher.sendThemeSync(theme.id, false);
        } else if (theme.timestamp > getTimestamp()) {
            CloudSync.saveRecord(theme);
        }
    }

    /**
     * A delete arriving from sync. Nothing happens when no local theme has this id. Unlike update,
     * equal timestamps lead to removal here, not to doing nothing.
     */
    @Override
    public void remove() {
        final ThemeRecord theme = ThemeRepository.findById(getId());
        if (theme != null) {
            // Local 200 with a delete stamped 200 or later: the theme is deleted. Local 300 with a
            // delete stamped 200: the theme is kept and saved to the cloud, so edits made after
            // the delete survive.
            if (theme.timestamp <= getTimestamp()) {
                ThemeRepository.deleteTheme(theme);
                // The true flag marks the sync intent as a deletion. theme.id is still read from
                // the record object after deleteTheme.
                IntentLauncher.sendThemeSync(theme.id, true);
            } else
                CloudSync.saveRecord(theme);
        }
    }
}
