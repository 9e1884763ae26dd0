/*
 * Maps a row of the themes table: the colors, sizes, layout choices and click behavior used to
 * draw a clip list in either the activity or the overlay. applyTarget resets the style fields to
 * defaults in three passes: values specific to the target, then colors chosen by light or dark
 * mode, then values shared by all themes. loadFrom and toEntity copy the record to and from the
 * Themes entity, storing each enum as its constant name. Equality is by id.
 */
package jp.selmelor.smartclip.database2;

import android.graphics.Color;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import jp.selmelor.common.database.record.BaseRecord;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.entity.Themes;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.theme.ThemeSettings.ThemeMode;
import jp.selmelor.util.SystemServices;

@DatabaseTable(tableName = "themes")
public class ThemeRecord extends BaseRecord {

    /**
     * applyTarget treats ids 1 to 4 as the built-in default themes and fixes their name and mode.
     */
    @DatabaseField(columnName = "id", id = true)
    public long id;

    /**
     * The screen a theme styles; applyTarget branches on it, and getLabelResId maps it to a string
     * resource.
     */
    public static enum ThemeTarget {
        ACTIVITY, OVERLAY;
        /**
         * A null target throws, since the switch reads it. The final return covers values not
         * handled by the switch.
         */
        public static int getLabelResId(ThemeTarget target) {
            switch (target) {
                case ACTIVITY:
                    return R.string.activity;
                case OVERLAY:
                    return R.string.overlay;
            }
            return 0;
        }
    }
    @DatabaseField(columnName = "target")
    public ThemeRecord.ThemeTarget target;

    @DatabaseField(columnName = "name")
    public String name;

    /**
     * LIGHT or DARK decides which background and foreground colors applyTarget picks.
     */
    @DatabaseField(columnName = "theme")
    public ThemeMode theme;

    /**
     * Color fields hold packed ARGB ints as produced by android.graphics.Color.
     */
    @DatabaseField(columnName = "background_color")
    public int backgroundColor;

    @DatabaseField(columnName = "header_font_color")
    public int headerFontColor;

    @DatabaseField(columnName = "header_line_color")
    public int headerLineColor;

    @DatabaseField(columnName = "header_background_color")
    public int headerBackgroundColor;

    @DatabaseField(columnName = "list_line_color")
    public int listLineColor;

    @DatabaseField(columnName = "list_background_color")
    public int listBackgroundColor;

    @DatabaseField(columnName = "list_alignment_position")
    public AlignmentPosition listAlignmentPosition;

    @DatabaseField(columnName = "list_scroll_position")
    public ScrollPosition listScrollPosition;

    @DatabaseField(columnName = "clip_icon_color")
    public int clipIconColor;

    @DatabaseField(columnName = "clip_icon_size")
    public int clipIconSize;

    @DatabaseField(columnName = "clip_font_color")
    public int clipFontColor;

    @DatabaseField(columnName = "clip_font_size")
    public int clipFontSize;

    /**
     * applyTarget sets 3 lines for the activity and 1 for the overlay.
     */
    @DatabaseField(columnName = "clip_text_lines")
    public int clipTextLines;

    @DatabaseField(columnName = "clip_show_item")
    public ShowItem clipShowItem;

    /**
     * applyTarget maps the activity's single tap to EDIT and long press to CHECK, and the
     * overlay's to COPY_PASTE and EDIT.
     */
    @DatabaseField(columnName = "clip_click_single")
    public ClickAction clipClickSingle;

    @DatabaseField(columnName = "clip_click_long")
    public ClickAction clipClickLong;

    @DatabaseField(columnName = "is_clip_show_number")
    public boolean clipShowNumber;

    @DatabaseField(columnName = "is_clip_show_updated")
    public boolean clipShowUpdated;

    @DatabaseField(columnName = "is_clip_show_mask_icon")
    public boolean clipShowMaskIcon;

    @DatabaseField(columnName = "is_clip_show_share_icon")
    public boolean clipShowShareIcon;

    @DatabaseField(columnName = "is_clip_show_copy_icon")
    public boolean clipShowCopyIcon;

    @DatabaseField(columnName = "is_clip_show_copy_count")
    public boolean clipShowCopyCount;

    @DatabaseField(columnName = "is_clip_label_bold")
    public boolean clipLabelBold;

    @DatabaseField(columnName = "is_clip_text_bold")
    public boolean clipTextBold;

    @DatabaseField(columnName = "is_clip_text_fixed")
    public boolean clipTextFixed;

    @DatabaseField(columnName = "footer_icon_color")
    public int footerIconColor;

    @DatabaseField(columnName = "footer_line_color")
    public int footerLineColor;

    @DatabaseField(columnName = "footer_background_color")
    public int footerBackgroundColor;

    @DatabaseField(columnName = "is_paste_insert_space")
    public boolean pasteInsertSpace;

    /**
     * applyTarget sets all four hide flags to true.
     */
    @DatabaseField(columnName = "is_hide_click_single")
    public boolean hideClickSingle;

    @DatabaseField(columnName = "is_hide_click_long")
    public boolean hideClickLong;

    @DatabaseField(columnName = "is_hide_click_share")
    public boolean hideClickShare;

    @DatabaseField(columnName = "is_hide_click_copy")
    public boolean hideClickCopy;

    /**
     * True for a new record; loadFrom replaces it with the stored flag, and applyTarget leaves it
     * alone.
     */
    @DatabaseField(columnName = "is_deletable")
    public boolean deletable = true;

    @DatabaseField(columnName = "position")
    public int position;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    @Override
    public long getId() {
        return id;
    }

    /**
     * Sets the target and overwrites the name and the style fields with defaults. id, position,
     * timestamp and deletable are left unchanged.
     */
    public void applyTarget(ThemeTarget target) {
        this.target = target;

        // ID1 - ID4までのテーマはデフォルト扱い
        if (id >= 1 && id <= 4) {
            name = SystemServices.getLocalizedString(R.string.Default);

            // Ids 1 and 3 get LIGHT, and ids 2 and 4 get DARK.
            if (id == 1 || id == 3)
                theme = ThemeMode.LIGHT;
            else
                theme = ThemeMode.DARK;
        }
        else
            name = SystemServices.getLocalizedString(R.string.new_theme);

        // まずはターゲットごとのデフォルト
        switch (target) {
            case ACTIVITY:

                // For ids outside 1 to 4, theme is not set above, so it must already hold a value:
                // switching on a null enum throws NullPointerException. A mode other than LIGHT or
                // DARK leaves backgroundColor unchanged.
                switch (theme) {
                    case LIGHT:
                        backgroundColor = Color.parseColor("#FFFAFAFA");
                        break;
                    case DARK:
                        backgroundColor = Color.parseColor("#FF303030");
                        break;
                }

                // The activity gets a taller row and shows the updated time and the mask and share
                // icons.
                clipClickSingle   = ClickAction.EDIT;
                clipClickLong     = ClickAction.CHECK;
                clipTextLines     = 3;
                clipShowUpdated   = true;
                clipShowMaskIcon  = true;
                clipShowShareIcon = true;

                break;
            case OVERLAY:

                switch (theme) {
                    case LIGHT:
                        backgroundColor = Color.parseColor("#EEFFFFFF");
                        break;
                    case DARK:
                        backgroundColor = Color.parseColor("#EE000000");
                        break;
                }

                // The overlay shows one line per clip and hides the updated time and the mask and
                // share icons.
                clipClickSingle   = ClickAction.COPY_PASTE;
                clipClickLong     = ClickAction.EDIT;
                clipTextLines     = 1;
                clipShowUpdated   = false;
                clipShowMaskIcon  = false;
                clipShowShareIcon = false;

                break;
        }

        // 背景に応じたプライマリーカラー
        switch (theme) {
            // Light mode uses dark gray for header text, icons and clip text, and dark mode uses
            // light gray, so the foreground contrasts with the background chosen above.
            case LIGHT:
                headerFontColor  = Color.DKGRAY;
                listLineColor    = Color.parseColor("#88444444");
                clipIconColor    = Color.DKGRAY;
                clipFontColor    = Color.DKGRAY;
                footerIconColor  = Color.DKGRAY;
                break;
            case DARK:
                headerFontColor  = Color.LTGRAY;
                listLineColor    = Color.parseColor("#88CCCCCC");
                clipIconColor    = Color.LTGRAY;
                clipFontColor    = Color.LTGRAY;
                footerIconColor  = Color.LTGRAY;
                break;
        }

        // Values common to every target and mode. None of these fields is touched by the switches
        // above, so their order does not change the result.
        clipIconSize          = 25;
        clipFontSize          = 14;
        listAlignmentPosition = AlignmentPosition.TOP;
        listScrollPosition    = ScrollPosition.KEEP;
        clipShowItem          = ShowItem.ALL;
        headerBackgroundColor = Color.TRANSPARENT;
        listBackgroundColor   = Color.TRANSPARENT;
        footerBackgroundColor = Color.TRANSPARENT;
        headerLineColor       = Color.GREEN;
        footerLineColor       = Color.GREEN;
        clipShowNumber        = false;
        clipLabelBold         = true;
        clipTextBold          = false;
        clipTextFixed         = false;
        clipShowCopyIcon      = true;
        clipShowCopyCount     = true;
        pasteInsertSpace      = false;
        hideClickSingle       = true;
        hideClickLong         = true;
        hideClickShare        = true;
        hideClickCopy         = true;
    }

    /**
     * Two theme records are equal when their ids match; this overrides Object.equals even without
     * the annotation.
     */
    public boolean equals(Object obj) {

        if (obj instanceof ThemeRecord)
            return ((ThemeRecord) obj).id == this.id;

        return super.equals(obj);
    }

    @Override
    public String toString() {
        // Puts the mode's label from ThemeSettings in parentheses after the name, with spaces
        // inside the parentheses and a trailing space.
        return name + " ( " + ThemeSettings.getThemeLabel(theme) + " ) ";
    }

    public void loadFrom(Themes entity) {
        id                    = entity.getId();
        // Each enum column is read back with valueOf, which throws IllegalArgumentException on an
        // unknown name and NullPointerException on null.
        target                = ThemeRecord.ThemeTarget.valueOf(entity.getTarget());
        name                  = entity.getName();
        theme                 = ThemeMode.valueOf(entity.getTheme());
        backgroundColor       = entity.getBackgroundColor();
        headerFontColor       = entity.getHeaderFontColor();
        headerLineColor       = entity.getHeaderLineColor();
        headerBackgroundColor = entity.getHeaderBackgroundColor();
        listLineColor         = entity.getListLineColor();
        listBackgroundColor   = entity.getListBackgroundColor();
        listAlignmentPosition = AlignmentPosition.valueOf(entity.getListAlignmentPosition());
        listScrollPosition    = ScrollPosition.valueOf(entity.getListScrollPosition());
        clipIconColor         = entity.getClipIconColor();
        clipIconSize          = entity.getClipIconSize();
        clipFontColor         = entity.getClipFontColor();
        clipFontSize          = entity.getClipFontSize();
        clipTextLines         = entity.getClipTextLines();
        clipShowItem          = ShowItem.valueOf(entity.getClipShowItem());
        clipClickSingle       = ClickAction.valueOf(entity.getClipClickSingle());
        clipClickLong         = ClickAction.valueOf(entity.getClipClickLong());
        clipShowNumber        = entity.isClipShowNumber();
        clipShowUpdated       = entity.isClipShowUpdated();
        clipShowMaskIcon      = entity.isClipShowMaskIcon();
        clipShowShareIcon     = entity.isClipShowShareIcon();
        clipShowCopyIcon      = entity.isClipShowCopyIcon();
        clipShowCopyCount     = entity.isClipShowCopyCount();
        clipLabelBold         = entity.isClipLabelBold();
        clipTextBold          = entity.isClipTextBold();
        clipTextFixed         = entity.isClipTextFixed();
        footerIconColor       = entity.getFooterIconColor();
        footerLineColor       = entity.getFooterLineColor();
        footerBackgroundColor = entity.getFooterBackgroundColor();
        pasteInsertSpace      = entity.isPasteInsertSpace();
        hideClickSingle       = entity.isHideClickSingle();
        hideClickLong         = entity.isHideClickLong();
        hideClickShare        = entity.isHideClickShare();
        hideClickCopy         = entity.isHideClickCopy();
        deletable             = entity.isDeletable();
        position              = entity.getPosition();
        timestamp             = entity.getTimestamp();
    }

    @Override
    public Object toEntity() {
        Themes entity = new Themes();
        entity.setId(id);
        // target, theme, listAlignmentPosition, listScrollPosition, clipShowItem and both click
        // actions must be non-null, since toString is called on each.
        entity.setTarget(target.toString());
        entity.setName(name);
        entity.setTheme(theme.toString());
        entity.setBackgroundColor(backgroundColor);
        entity.setHeaderFontColor(headerFontColor);
        entity.setHeaderLineColor(headerLineColor);
        entity.setHeaderBackgroundColor(headerBackgroundColor);
        entity.setListLineColor(listLineColor);
        entity.setListBackgroundColor(listBackgroundColor);
        entity.setListAlignmentPosition(listAlignmentPosition.toString());
        entity.setListScrollPosition(listScrollPosition.toString());
        entity.setClipIconColor(clipIconColor);
        entity.setClipIconSize(clipIconSize);
        entity.setClipFontColor(clipFontColor);
        entity.setClipFontSize(clipFontSize);
        entity.setClipTextLines(clipTextLines);
        entity.setClipShowItem(clipShowItem.toString());
        entity.setClipClickSingle(clipClickSingle.toString());
        entity.setClipClickLong(clipClickLong.toString());
        entity.setClipShowNumber(clipShowNumber);
        entity.setClipShowUpdated(clipShowUpdated);
        entity.setClipShowMaskIcon(clipShowMaskIcon);
        entity.setClipShowShareIcon(clipShowShareIcon);
        entity.setClipShowCopyIcon(clipShowCopyIcon);
        entity.setClipShowCopyCount(clipShowCopyCount);
        entity.setClipLabelBold(clipLabelBold);
        entity.setClipTextBold(clipTextBold);
        entity.setClipTextFixed(clipTextFixed);
        entity.setFooterIconColor(footerIconColor);
        entity.setFooterLineColor(footerLineColor);
        entity.setFooterBackgroundColor(footerBackgroundColor);
        entity.setPasteInsertSpace(pasteInsertSpace);
        entity.setHideClickSingle(hideClickSingle);
        entity.setHideClickLong(hideClickLong);
        entity.setHideClickShare(hideClickShare);
        entity.setHideClickCopy(hideClickCopy);
        entity.setDeletable(deletable);
        entity.setPosition(position);
        entity.setTimestamp(timestamp);

        return entity;
    }

    /**
     * These enums are stored by constant name, so renaming or removing a constant makes loadFrom
     * throw on rows that hold the old name.
     */
    public static enum AlignmentPosition {TOP, BOTTOM};
    public static enum ScrollPosition {KEEP, TOP, BOTTOM};
    public static enum ClickAction {NONE, COPY, COPY_PASTE, SHARE, EDIT, CHECK};
    public static enum ShowItem {ALL, LABEL, TEXT};
}
