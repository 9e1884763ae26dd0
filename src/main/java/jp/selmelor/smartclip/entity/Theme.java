/*
 * The appearance settings for the activity screen and the overlay are held as one syncable unit.
 * Every field starts from its current value in AppPreferences, so new Theme() is a snapshot of the
 * local settings together with the stored theme timestamp. The sync layer sets incoming values
 * through the setters and then calls update(). update() compares the incoming timestamp with the
 * stored one: a newer local theme is uploaded, an older local theme is overwritten and a broadcast
 * is sent, and equal timestamps do nothing. remove() is empty, so a remote deletion never touches
 * local settings.
 */
package jp.selmelor.smartclip.entity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.core.sync.SyncEntity;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;

public class Theme extends SyncEntity {

    /**
     * Sizes are kept as strings with numeric defaults. Readers parse them; for example,
     * FooterMetrics calls Integer.parseInt on the overlay icon size with the same default of "30".
     */
    private String activityHeaderFontSize = AppPreferences.getPrefString(R.string.key_activity_header_font_size, "15");
    private String activityFooterIconSize = AppPreferences.getPrefString(R.string.key_activity_footer_icon_size, "38");
    /**
     * Icon order and the action-menu items default to an empty string.
     */
    private String activityFooterIconOrder = AppPreferences.getPrefString(R.string.key_activity_footer_icon_order, "");
    private boolean isActivityUnsleepClipboard = AppPreferences.getPrefBoolean(R.string.key_activity_unsleep_clipboard, false);
    private boolean isActivityUnsleepClip = AppPreferences.getPrefBoolean(R.string.key_activity_unsleep_clip, false);
    /**
     * Tab position defaults to "UNCHANGED" and the specified list to "0", for both the activity
     * and the overlay.
     */
    private String activityTabPosition = AppPreferences.getPrefString(R.string.key_activity_tab_position, "UNCHANGED");
    private String activitySpecifiedList = AppPreferences.getPrefString(R.string.key_activity_specified_list, "0");

    private String overlayHeaderFontSize = AppPreferences.getPrefString(R.string.key_overlay_header_font_size, "15");
    private String overlayFooterIconSize = AppPreferences.getPrefString(R.string.key_overlay_footer_icon_size, "30");
    private String overlayFooterIconOrder = AppPreferences.getPrefString(R.string.key_overlay_footer_icon_order, "");
    /**
     * The overlay action menu is the only flag that defaults to true; every other boolean here
     * defaults to false.
     */
    private boolean isOverlayFooterActionMenu = AppPreferences.getPrefBoolean(R.string.key_overlay_footer_action_menu, true);
    private String overlayFooterActionMenuItems = AppPreferences.getPrefString(R.string.key_overlay_footer_action_menu_items, "");
    private String overlayTabPosition = AppPreferences.getPrefString(R.string.key_overlay_tab_position, "UNCHANGED");
    private String overlaySpecifiedList = AppPreferences.getPrefString(R.string.key_overlay_specified_list, "0");
    private boolean isOverlayUnsleepClipboard = AppPreferences.getPrefBoolean(R.string.key_overlay_unsleep_clipboard, false);

    /**
     * The timestamp is captured when the object is built. An instance filled from sync has it
     * replaced through setTimestamp. A fresh snapshot keeps the local value, and that value is
     * what update() compares against.
     */
    private long timestamp = AppPreferences.getThemeTimestamp();

    public String getActivityHeaderFontSize() {
        return activityHeaderFontSize;
    }

    public void setActivityHeaderFontSize(String activityHeaderFontSize) {
        this.activityHeaderFontSize = activityHeaderFontSize;
    }

    public String getActivityFooterIconSize() {
        return activityFooterIconSize;
    }

    public void setActivityFooterIconSize(String activityFooterIconSize) {
        this.activityFooterIconSize = activityFooterIconSize;
    }

    public String getActivityFooterIconOrder() {
        return activityFooterIconOrder;
    }

    public void setActivityFooterIconOrder(String activityFooterIconOrder) {
        this.activityFooterIconOrder = activityFooterIconOrder;
    }

    public boolean isActivityUnsleepClipboard() {
        return isActivityUnsleepClipboard;
    }

    public void setActivityUnsleepClipboard(boolean isActivityUnsleepClipboard) {
        this.isActivityUnsleepClipboard = isActivityUnsleepClipboard;
    }

    public boolean isActivityUnsleepClip() {
        return isActivityUnsleepClip;
    }

    public void setActivityUnsleepClip(boolean isActivityUnsleepClip) {
        this.isActivityUnsleepClip = isActivityUnsleepClip;
    }

    public String getActivityTabPosition() {
        return activityTabPosition;
    }

    public void setActivityTabPosition(String activityTabPosition) {
        this.activityTabPosition = activityTabPosition;
    }

    public String getActivitySpecifiedList() {
        return activitySpecifiedList;
    }

    public void setActivitySpecifiedList(String activitySpecifiedList) {
        this.activitySpecifiedList = activitySpecifiedList;
    }

    public String getOverlayHeaderFontSize() {
        return overlayHeaderFontSize;
    }

    public void setOverlayHeaderFontSize(String overlayHeaderFontSize) {
        this.overlayHeaderFontSize = overlayHeaderFontSize;
    }

    public String getOverlayFooterIconSize() {
        return overlayFooterIconSize;
    }

    public void setOverlayFooterIconSize(String overlayFooterIconSize) {
        this.overlayFooterIconSize = overlayFooterIconSize;
    }

    public String getOverlayFooterIconOrder() {
        return overlayFooterIconOrder;
    }

    public void setOverlayFooterIconOrder(String overlayFooterIconOrder) {
        this.overlayFooterIconOrder = overlayFooterIconOrder;
    }

    public boolean isOverlayFooterActionMenu() {
        return isOverlayFooterActionMenu;
    }

    public void setOverlayFooterActionMenu(boolean isOverlayFooterActionMenu) {
        this.isOverlayFooterActionMenu = isOverlayFooterActionMenu;
    }

    public String getOverlayFooterActionMenuItems() {
        return overlayFooterActionMenuItems;
    }

    public void setOverlayFooterActionMenuItems(String overlayFooterActionMenuItems) {
        this.overlayFooterActionMenuItems = overlayFooterActionMenuItems;
    }

    public String getOverlayTabPosition() {
        return overlayTabPosition;
    }

    public void setOverlayTabPosition(String overlayTabPosition) {
        this.overlayTabPosition = overlayTabPosition;
    }

    public String getOverlaySpecifiedList() {
        return overlaySpecifiedList;
    }

    public void setOverlaySpecifiedList(String overlaySpecifiedList) {
        this.overlaySpecifiedList = overlaySpecifiedList;
    }

    public boolean isOverlayUnsleepClipboard() {
        return isOverlayUnsleepClipboard;
    }

    public void setOverlayUnsleepClipboard(boolean isOverlayUnsleepClipboard) {
        this.isOverlayUnsleepClipboard = isOverlayUnsleepClipboard;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void update() {
        // Example: stored 200 and incoming 150 uploads a new snapshot of the local settings;
        // stored 150 and incoming 200 applies the incoming values; 200 against 200 does nothing.
        if (AppPreferences.getThemeTimestamp() > timestamp) {
            // A new Theme is built, so current preferences and the stored timestamp are uploaded,
            // not this incoming object.
            CloudSync.saveEntity(new Theme());
        } else if (AppPreferences.getThemeTimestamp() != timestamp) {
            // The stored timestamp is set to -1 while the preferences are rewritten, and the real
            // value is written only at the end. If the sequence stops partway, -1 remains. It is
            // below any non-negative incoming timestamp, so the next update takes this branch
            // again and reapplies every value.
            AppPreferences.setThemeTimestamp(-1L);
            // Every field is written back under the same key it was read from, which keeps new
            // Theme() and this method symmetric. A new field needs both an initializer and a write
            // here.
            AppPreferences.setPrefString(R.string.key_activity_header_font_size, activityHeaderFontSize);
            AppPreferences.setPrefString(R.string.key_activity_footer_icon_size, activityFooterIconSize);
            AppPreferences.setPrefString(R.string.key_activity_footer_icon_order, activityFooterIconOrder);
            AppPreferences.setPrefBoolean(R.string.key_activity_unsleep_clipboard, isActivityUnsleepClipboard);
            AppPreferences.setPrefBoolean(R.string.key_activity_unsleep_clip, isActivityUnsleepClip);
            AppPreferences.setPrefString(R.string.key_activity_tab_position, activityTabPosition);
            AppPreferences.setPrefString(R.string.key_activity_specified_list, activitySpecifiedList);
            AppPreferences.setPrefString(R.string.key_overlay_header_font_size, overlayHeaderFontSize);
            AppPreferences.setPrefString(R.string.key_overlay_footer_icon_size, overlayFooterIconSize);
            AppPreferences.setPrefString(R.string.key_overlay_footer_icon_order, overlayFooterIconOrder);
            AppPreferences.setPrefBoolean(R.string.key_overlay_footer_action_menu, isOverlayFooterActionMenu);
            AppPreferences.setPrefString(R.string.key_overlay_footer_action_menu_items, overlayFooterActionMenuItems);
            AppPreferences.setPrefString(R.string.key_overlay_tab_position, overlayTabPosition);
            AppPreferences.setPrefString(R.string.key_overlay_specified_list, overlaySpecifiedList);
            AppPreferences.setPrefBoolean(R.string.key_overlay_unsleep_clipboard, isOverlayUnsleepClipboard);
            // The timestamp is written last, once every value is in place.
            AppPreferences.setThemeTimestamp(timestamp);
            // A local broadcast tells in-process listeners to reload the theme; it is sent only
            // when values were actually applied.
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
        }
    }

    /**
     * Theme deletions from sync are ignored, and local settings are kept.
     */
    @Override
    public void remove() {
    }

}
