/*
 * Loads a value from a JSON string preference when constructed, decoding it with the subclass's
 * type token, or takes the subclass's defaults when the key holds nothing; save writes it back as
 * JSON.
 */
package jp.selmelor.base.preference.typed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import jp.selmelor.preference.AppPreferences;

/**
 * A value kept as JSON under a string-resource key; the defaults apply while nothing is stored.
 */
public abstract class LayoutPreferenceBase {

    private final int keyRes;
    protected Object value;

    public LayoutPreferenceBase(int keyRes) {
        this.keyRes = keyRes;
        String json = AppPreferences.getPrefString(keyRes, null);
        // Both abstract methods run inside this constructor, before any subclass field is set, so
        // implementations must not read them.
        value = json == null ? createDefaultLayouts() : new Gson().fromJson(json, createLayoutType().getType());
    }

    public abstract TypeToken<?> createLayoutType();

    public abstract Object createDefaultLayouts();

    public Object getLayouts() {
        return value;
    }

    public void save() {
        AppPreferences.setPrefString(keyRes, new Gson().toJson(value, createLayoutType().getType()));
    }
}
