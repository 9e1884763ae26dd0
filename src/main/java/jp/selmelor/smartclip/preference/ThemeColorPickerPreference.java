/*
 * Binds a color picker to one int color field, chosen from eleven keys, of the ThemeRecord held by
 * the hosting ThemeActivity. Values go through persistInt and getPersistedInt into the record in
 * memory. A confirmed dialog or the neutral button then saves the whole theme with
 * ThemeRepository. The neutral button resets this one color to the value a fresh ThemeRecord gets
 * for the current theme mode and target. After a reset, or when the activity reports a change, the
 * preference calls onAttachedToHierarchy again with its own PreferenceManager instead of setting a
 * value directly.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import jp.selmelor.preference.ColorPreference;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeColorPickerPreference extends ColorPreference implements ThemeActivity.ChangeListener {
    
    /**
     * Casts the context, so this preference works only inside a ThemeActivity. The record is
     * fetched anew on each call.
     */
    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }
    
    public ThemeColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ThemeActivity) getContext()).listeners.add(this);
    }
    
    @Override
    protected boolean persistInt(int value) {
        // An unknown key is ignored but still reports success. The change stays in memory until
        // the dialog is confirmed or the neutral reset saves it.
        switch (getKey()) {
            case "background_color":
                getThemeSettings().backgroundColor = value;
                break;
            case "header_font_color":
                getThemeSettings().headerFontColor = value;
                break;
            case "header_line_color":
                getThemeSettings().headerLineColor = value;
                break;
            case "header_background_color":
                getThemeSettings().headerBackgroundColor = value;
                break;
            case "list_line_color":
                getThemeSettings().listLineColor = value;
                break;
            case "list_background_color":
                getThemeSettings().listBackgroundColor = value;
                break;
            case "clip_icon_color":
                getThemeSettings().clipIconColor = value;
                break;
            case "clip_font_color":
                getThemeSettings().clipFontColor = value;
                break;
            case "footer_icon_color":
                getThemeSettings().footerIconColor = value;
                break;
            case "footer_line_color":
                getThemeSettings().footerLineColor = value;
                break;
            case "footer_background_color":
                getThemeSettings().footerBackgroundColor = value;
                break;
        }
        return true;
    }
    
    @Override
    protected int getPersistedInt(int defaultReturnValue) {
        // Returns the record's field for every known key. defaultReturnValue is used only for keys
        // outside the switch.
        switch (getKey()) {
            case "background_color":
                return getThemeSettings().backgroundColor;
            case "header_font_color":
                return getThemeSettings().headerFontColor;
            case "header_line_color":
                return getThemeSettings().headerLineColor;
            case "header_background_color":
                return getThemeSettings().headerBackgroundColor;
            case "list_line_color":
                return getThemeSettings().listLineColor;
            case "list_background_color":
                return getThemeSettings().listBackgroundColor;
            case "clip_icon_color":
                return getThemeSettings().clipIconColor;
            case "clip_font_color":
                return getThemeSettings().clipFontColor;
            case "footer_icon_color":
                return getThemeSettings().footerIconColor;
            case "footer_line_color":
                return getThemeSettings().footerLineColor;
            case "footer_background_color":
                return getThemeSettings().footerBackgroundColor;
            default:
                return defaultReturnValue;
        }
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Saves only on confirmation. super runs first, so any color it applies reaches the record
        // before the save.
        if (positiveResult) ThemeRepository.saveTheme(getThemeSettings(), true);
    }
    
    @Override
    public final void onChanged() {
        // Called through ChangeListener. It attaches the preference again so that it reads its
        // color from the current record.
        onAttachedToHierarchy(getPreferenceManager());
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // The positive and negative buttons keep the base class behaviour. Only the neutral button
        // resets, and super.onClick is not called for it.
        if (button != DialogInterface.BUTTON_NEUTRAL) {
            super.onClick(dialog, button);
            return;
        }
        // Neutral button: restore this color from the default theme of the same target
        ThemeRecord defaultTheme = new ThemeRecord();
        // The theme mode is copied before applyTarget so the defaults match both the current mode and
        // the current target.
        defaultTheme.theme = getThemeSettings().theme;
        // applyTarget fills the fresh record's fields for the current target, after its mode has
        // been set to the current one. The current theme is not changed by this step.
        defaultTheme.applyTarget(getThemeSettings().target);
        // Copies only the field for this key, so the other colors in the current theme stay as
        // they were.
        switch (getKey()) {
            case "background_color":
                persistInt(defaultTheme.backgroundColor);
                break;
            case "header_font_color":
                persistInt(defaultTheme.headerFontColor);
                break;
            case "header_line_color":
                persistInt(defaultTheme.headerLineColor);
                break;
            case "header_background_color":
                persistInt(defaultTheme.headerBackgroundColor);
                break;
            case "list_line_color":
                persistInt(defaultTheme.listLineColor);
                break;
            case "list_background_color":
                persistInt(defaultTheme.listBackgroundColor);
                break;
            case "clip_icon_color":
                persistInt(defaultTheme.clipIconColor);
                break;
            case "clip_font_color":
                persistInt(defaultTheme.clipFontColor);
                break;
            case "footer_icon_color":
                persistInt(defaultTheme.footerIconColor);
                break;
            case "footer_line_color":
                persistInt(defaultTheme.footerLineColor);
                break;
            case "footer_background_color":
                persistInt(defaultTheme.footerBackgroundColor);
        }
        // persistInt here writes only the record, so the preference is attached again to take the
        // restored value from getPersistedInt.
        onAttachedToHierarchy(getPreferenceManager());
        // The reset is saved at once, with no separate confirmation step.
        ThemeRepository.saveTheme(getThemeSettings(), true);
    }
}
