/*
 * Backs list settings on the hotkey editing screen with the HotkeyRecord held by the hosting
 * HotkeyActivity, not with shared preferences. The preference key picks the field: "type" maps to
 * the record's type and "action" to its action, both stored as enum names. persistString changes
 * only the record in memory, and the record is saved through DbQuery.saveOrUpdate only when the
 * dialog is confirmed. Dependents are enabled or disabled from the record's current state. For a
 * combination hotkey, the type list is cut to one entry and clicking it does nothing.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.db.DbQuery;
import jp.selmelor.util.SystemServices;
import jp.selmelor.preference.ListPreference;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.HotkeyActivity;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.core.ActionTypes;

public class HotkeyListPreference extends ListPreference {
    
    /**
     * Casts the context, so this preference works only inside a HotkeyActivity. The record is read
     * from the activity on every call rather than cached.
     */
    private HotkeyRecord getHotkeyModel() {
        return ((HotkeyActivity) getContext()).hotkey;
    }
    
    public HotkeyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // For a combination hotkey, the type list is cut to that one entry so the type cannot be
        // switched away from it. Other types keep the entries given by the attributes.
        switch (getKey()) {
            case "type":
                if (HotkeyRecord.HotkeyType.COMBINATION.equals(getHotkeyModel().type)) {
                    setEntries(new CharSequence[]{SystemServices.getLocalizedString(R.string.type_combination)});
                    setEntryValues(new CharSequence[]{HotkeyRecord.HotkeyType.COMBINATION.toString()});
                    break;
                }
                break;
        }
        
        // Loads the value from the record through the overridden getPersistedString, not from
        // stored preferences. For keys other than type and action, this passes null.
        setValue(getPersistedString(null));
    }
    
    @Override
    public boolean shouldDisableDependents() {
        switch (getKey()) {
            case "type":
                // Dependents of the type setting stay enabled only while the hotkey repeats.
                return !getHotkeyModel().isRepeating();
            case "action":
                // Dependents of the action setting are enabled only for the CLIPBOARD and APP
                // actions. Any other action disables them.
                return !(ActionTypes.ClipAction.CLIPBOARD.equals(getHotkeyModel().action)
                        || ActionTypes.ClipAction.APP.equals(getHotkeyModel().action));
            default:
                return super.shouldDisableDependents();
        }
    }
    
    @Override
    protected void notifyChanged() {
        switch (getKey()) {
            case "action":
                // When the chosen action disables the dependents, the record's isFocus flag is
                // forced to true before the dependents are notified.
                if (shouldDisableDependents())
                    getHotkeyModel().isFocus = true;
                break;
        }
        // Dependents are refreshed on every change, after the isFocus adjustment above.
        notifyDependencyChange(shouldDisableDependents());
        super.notifyChanged();
    }
    
    @Override
    protected void onClick() {
        switch (getKey()) {
            case "type":
                // A combination hotkey's type cannot be changed, so the click is swallowed and no
                // dialog opens.
                if (HotkeyRecord.HotkeyType.COMBINATION.equals(getHotkeyModel().type)) {
                    return;
                }
                break;
        }
        super.onClick();
    }
    
    @Override
    protected boolean persistString(String value) {
        switch (getKey()) {
            case "type":
                // valueOf throws IllegalArgumentException for a string that is not a constant
                // name. The record changes only in memory, and true is returned without writing to
                // shared preferences.
                getHotkeyModel().type = HotkeyRecord.HotkeyType.valueOf(value);
                break;
            case "action":
                getHotkeyModel().action = ActionTypes.ClipAction.valueOf(value);
                break;
        }
        return true;
    }
    
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        switch (getKey()) {
            case "type":
                // Returns the enum name, so the value round-trips through valueOf in
                // persistString.
                return getHotkeyModel().type.toString();
            case "action":
                return getHotkeyModel().action.toString();
            default:
                return defaultReturnValue;
        }
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Saves only on confirmation. super.onDialogClosed runs first, so any value it applies
        // reaches the record before the record is saved.
        if (positiveResult) DbQuery.saveOrUpdate(getHotkeyModel());
    }
}
