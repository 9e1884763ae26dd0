/*
 * Binds a checkbox to one boolean field of the ThemeRecord held by the hosting ThemeActivity,
 * chosen by the preference key, instead of to shared preferences. Reads and writes go through
 * getPersistedBoolean and persistBoolean, which switch over the same fourteen keys. Each click
 * runs the base class handling and then saves the whole theme with ThemeRepository. The preference
 * adds itself to the activity's listeners so that onChanged, when the activity calls it, reloads
 * the checked state from the record.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.CheckBoxPreference;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeCheckBoxPreference extends CheckBoxPreference implements ThemeActivity.ChangeListener {
    
    /**
     * Read from the activity on every call, so whatever theme object the activity holds at that
     * moment is the one used. The cast means this preference works only inside a ThemeActivity.
     */
    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }
    
    public ThemeCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ThemeActivity) getContext()).listeners.add(this);
        // Loads the starting checked state from the record. The default false is returned only for
        // a key that is not in the switch.
        setChecked(getPersistedBoolean(false));
    }
    
    @Override
    protected boolean persistBoolean(boolean value) {
        // An unknown key changes nothing but still reports success to the base class. A known key
        // changes only the record in memory. The database write happens in onClick.
        switch (getKey()) {
            case "is_clip_show_number":
                getThemeSettings().clipShowNumber = value;
                break;
            case "is_clip_show_updated":
                getThemeSettings().clipShowUpdated = value;
                break;
            case "is_clip_show_mask_icon":
                getThemeSettings().clipShowMaskIcon = value;
                break;
            case "is_clip_show_share_icon":
                getThemeSettings().clipShowShareIcon = value;
                break;
            case "is_clip_show_copy_icon":
                getThemeSettings().clipShowCopyIcon = value;
                break;
            case "is_clip_show_copy_count":
                getThemeSettings().clipShowCopyCount = value;
                break;
            case "is_clip_label_bold":
                getThemeSettings().clipLabelBold = value;
                break;
            case "is_clip_text_bold":
                getThemeSettings().clipTextBold = value;
                break;
            case "is_clip_text_fixed":
                getThemeSettings().clipTextFixed = value;
                break;
            case "is_paste_insert_space":
                getThemeSettings().pasteInsertSpace = value;
                break;
            case "is_hide_click_single":
                getThemeSettings().hideClickSingle = value;
                break;
            case "is_hide_click_long":
                getThemeSettings().hideClickLong = value;
                break;
            case "is_hide_click_share":
                getThemeSettings().hideClickShare = value;
                break;
            case "is_hide_click_copy":
                getThemeSettings().hideClickCopy = value;
                break;
        }
        return true;
    }
    
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        switch (getKey()) {
            case "is_clip_show_number":
                return getThemeSettings().clipShowNumber;
            case "is_clip_show_updated":
                return getThemeSettings().clipShowUpdated;
            case "is_clip_show_mask_icon":
                return getThemeSettings().clipShowMaskIcon;
            case "is_clip_show_share_icon":
                return getThemeSettings().clipShowShareIcon;
            case "is_clip_show_copy_icon":
                return getThemeSettings().clipShowCopyIcon;
            case "is_clip_show_copy_count":
                return getThemeSettings().clipShowCopyCount;
            case "is_clip_label_bold":
                return getThemeSettings().clipLabelBold;
            case "is_clip_text_bold":
                return getThemeSettings().clipTextBold;
            case "is_clip_text_fixed":
                return getThemeSettings().clipTextFixed;
            case "is_paste_insert_space":
                return getThemeSettings().pasteInsertSpace;
            case "is_hide_click_single":
                return getThemeSettings().hideClickSingle;
            case "is_hide_click_long":
                return getThemeSettings().hideClickLong;
            case "is_hide_click_share":
                return getThemeSettings().hideClickShare;
            case "is_hide_click_copy":
                return getThemeSettings().hideClickCopy;
            default:
                return defaultReturnValue;
        }
    }
    
    @Override
    protected void onClick() {
        // Must run before the save, so that any new state it writes through persistBoolean is
        // included in the saved record.
        super.onClick();
        // Saves the whole record on every click, including any other edits it holds that have not
        // been saved yet.
        ThemeRepository.saveTheme(getThemeSettings(), true);
    }
    
    @Override
    public final void onChanged() {
        // Called through ChangeListener. It reloads the field so the checkbox matches the current
        // record.
        setChecked(getPersistedBoolean(false));
    }
}
