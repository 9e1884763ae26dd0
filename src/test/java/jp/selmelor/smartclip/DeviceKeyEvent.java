package jp.selmelor.smartclip;

import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyEvent;

import java.lang.reflect.Field;

/**
 * Key names as a device gives them: KeyEvent.keyCodeToString names each code after its KEYCODE_
 * constant.
 */
@Implements(KeyEvent.class)
public class DeviceKeyEvent extends ShadowKeyEvent {

    /**
     * Replaces the native lookup with one built from the KEYCODE_ field names.
     */
    @Implementation
    protected static String nativeKeyCodeToString(int keyCode) throws IllegalAccessException {
        for (Field field : KeyEvent.class.getFields()) {
            // substring(8) removes the 8-character "KEYCODE_" prefix.
            if (field.getName().startsWith("KEYCODE_") && field.getInt(null) == keyCode) return field.getName().substring(8);
        }
        // Codes with no matching constant give null.
        return null;
    }
}
