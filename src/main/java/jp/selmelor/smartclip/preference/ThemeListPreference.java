/*
 * Binds list settings to enum fields of the ThemeActivity's ThemeRecord, one field for each of six
 * keys: theme mode, list alignment position, list scroll position, shown item, and the
 * single-click and long-click actions. Values are stored as enum names, parsed with valueOf when
 * written and produced with toString when read. The click keys offer one set of choices for the
 * ACTIVITY target and another for every other target. A confirmed dialog saves the theme. For the
 * alignment and scroll keys, it also calls TabManager.scrollToEdges for the theme's target.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.preference.ListPreference;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeListPreference extends ListPreference implements ThemeActivity.ChangeListener {

    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }

    public ThemeListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The ACTIVITY target gets the activity arrays and every other target gets the overlay
        // arrays. The choice is made once, when the preference is built.
        switch (getKey()) {
            case "clip_click_single":
            case "clip_click_long":
                if (ThemeRecord.ThemeTarget.ACTIVITY.equals(getThemeSettings().target)) {
                    setEntries(R.array.pref_clip_click_activity_entries);
                    setEntryValues(R.array.pref_clip_click_activity_values);
                } else {
                    setEntries(R.array.pref_clip_click_overlay_entries);
                    setEntryValues(R.array.pref_clip_click_overlay_values);
                }
                break;
        }

        ((ThemeActivity) getContext()).listeners.add(this);
        // Loads the value from the record after the entry arrays above have been chosen.
        setValue(getPersistedString(null));
    }

    @Override
    protected boolean persistString(String value) {
        switch (getKey()) {
            case "theme":
                // valueOf throws IllegalArgumentException for a name that is not in the enum, so
                // the entry value arrays must hold exact constant names.
                getThemeSettings().theme = ThemeSettings.ThemeMode.valueOf(value);
                break;
            case "list_alignment_position":
                getThemeSettings().listAlignmentPosition = ThemeRecord.AlignmentPosition.valueOf(value);
                break;
            case "list_scroll_position":
                getThemeSettings().listScrollPosition = ThemeRecord.ScrollPosition.valueOf(value);
                break;
            case "clip_show_item":
                getThemeSettings().clipShowItem = ThemeRecord.ShowItem.valueOf(value);
                break;
            case "clip_click_single":
                getThemeSettings().clipClickSingle = ThemeRecord.ClickAction.valueOf(value);
                break;
            case "clip_click_long":
                getThemeSettings().clipClickLong = ThemeRecord.ClickAction.valueOf(value);
                break;
        }
        return true;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        switch (getKey()) {
            case "theme":
                return getThemeSettings().theme.toString();
            case "list_alignment_position":
                return getThemeSettings().listAlignmentPosition.toString();
            case "list_scroll_position":
                return getThemeSettings().listScrollPosition.toString();
            case "clip_show_item":
                return getThemeSettings().clipShowItem.toString();
            case "clip_click_single":
                return getThemeSettings().clipClickSingle.toString();
            case "clip_click_long":
                return getThemeSettings().clipClickLong.toString();
            default:
                // defaultReturnValue is used only for keys outside the switch; the constructor
                // passes null there.
                return defaultReturnValue;
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Cancelling returns before both the save and the scroll.
        if (!positiveResult)
            return;

        // Saves the whole record, so any other edits it holds that have not been saved yet are
        // written too.
        ThemeRepository.saveTheme(getThemeSettings(), true);

        // Only the alignment and scroll keys trigger the scroll, and it is aimed at the theme's
        // target.
        switch (getKey()) {
            case "list_alignment_position":
            case "list_scroll_position":
                TabManager.scrollToEdges(getThemeSettings().target);
                break;
        }
    }

    @Override
    public final void onChanged() {
        // Called through ChangeListener. It reselects the value from the current record.
        setValue(getPersistedString(null));
    }
}
