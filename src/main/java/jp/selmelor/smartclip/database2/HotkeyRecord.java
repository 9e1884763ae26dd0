/*
 * Maps a row of the hotkeys table: up to five key codes, the kind of press, a time window, the
 * action to run and three flags. Unlike the other records in this package it does not extend
 * BaseRecord and has no entity conversion. Unused key slots hold -1, and toString joins the key
 * names of the filled slots with " + ". isRepeating tells which press types use the interval.
 */
package jp.selmelor.smartclip.database2;

import android.widget.EditText;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import jp.selmelor.smartclip.util.KeyNames;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;

@DatabaseTable(tableName = "hotkeys")
public class HotkeyRecord {

    @DatabaseField(columnName = "id", id = true)
    public long id;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @DatabaseField(columnName = "keycode1")
    public int keyCode1 = -1;

    /**
     * -1 marks an empty slot. Slots are read in order, and the first -1 ends the combination.
     */
    @DatabaseField(columnName = "keycode2")
    public int keyCode2 = -1;

    @DatabaseField(columnName = "keycode3")
    public int keyCode3 = -1;

    @DatabaseField(columnName = "keycode4")
    public int keyCode4 = -1;

    @DatabaseField(columnName = "keycode5")
    public int keyCode5 = -1;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @DatabaseField(columnName = "type")
    public HotkeyType type;

    /**
     * Stored as the constant name; DOUBLE and LONG count as repeating types.
     */
    public enum HotkeyType {
        SINGLE, DOUBLE, LONG, COMBINATION;
    }

    /**
     * Default time window for repeating types, in milliseconds: the hotkey list shows it in
     * seconds and the service waits this long for the repeat.
     */
    @DatabaseField(columnName = "interval")
    public int interval = 500;

    /**
     * Gives true only for DOUBLE and LONG. Because equals is called on the constant, a null type
     * gives false rather than throwing.
     */
    public boolean isRepeating() {
        return HotkeyType.DOUBLE.equals(type) || HotkeyType.LONG.equals(type);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @DatabaseField(columnName = "action")
    public ClipAction action = ClipAction.CLIPBOARD;

    @DatabaseField(columnName = "is_keyboard")
    public boolean isKeyboard = true;

    @DatabaseField(columnName = "is_focus")
    public boolean isFocus = true;

    @DatabaseField(columnName = "is_block")
    public boolean isBlock = true;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // 以下EditText用

    public EditText editText;

    public HotkeyRecord() {}

    @Override
    public String toString() {

        // Stops at the first -1 slot, so keys after a gap are never shown: keyCode1 set, keyCode2
        // = -1 and keyCode3 set prints only the name of keyCode1. keyCode1 is always passed to
        // keyCodeToCamel, even when it is -1.
        StringBuffer buf = new StringBuffer(KeyNames.keyCodeToCamel(keyCode1));
        if (keyCode2 == -1) return buf.toString();
        buf.append(" + ").append(KeyNames.keyCodeToCamel(keyCode2));
        if (keyCode3 == -1) return buf.toString();
        buf.append(" + ").append(KeyNames.keyCodeToCamel(keyCode3));
        if (keyCode4 == -1) return buf.toString();
        buf.append(" + ").append(KeyNames.keyCodeToCamel(keyCode4));
        if (keyCode5 == -1) return buf.toString();
        buf.append(" + ").append(KeyNames.keyCodeToCamel(keyCode5));

        return buf.toString();
    }


}
