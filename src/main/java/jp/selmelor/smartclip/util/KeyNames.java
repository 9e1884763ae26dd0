/*
 * A key code is turned into a CamelCase name with its first underscore-separated word dropped, for
 * example KEYCODE_VOLUME_UP becomes "VolumeUp".
 */
package jp.selmelor.smartclip.util;

import android.view.KeyEvent;

import java.util.Locale;

public final class KeyNames {

    public static final String keyCodeToCamel(int keycode) {
        String[] words =
                KeyEvent.keyCodeToString(keycode).split("_");
        StringBuffer name = new StringBuffer();
        // Starting at 1 skips the leading segment. A name with no underscore, such as the bare
        // number returned for an unknown code, yields "".
        for (int i = 1; i < words.length; i++) {
            name
                    .append(words[i].substring(0, 1).toUpperCase(
                            Locale.getDefault()))
                    .append(
                            words[i].substring(1).toLowerCase(
                                    Locale.getDefault()));
        }
        return name.toString();
    }

}
