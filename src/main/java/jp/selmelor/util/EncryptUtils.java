/*
 * Encrypts a string with CipherUtils under the given key and returns the cipher bytes as Base64
 * text.
 */
package jp.selmelor.util;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.security.GeneralSecurityException;

import jp.selmelor.crypto.CipherUtils;

public final class EncryptUtils {

    @Nullable
    public static String encrypt(final String plainText, final byte[] key) {
        // Null input and a GeneralSecurityException from the cipher both give null, so callers
        // must check the result.
        if (plainText == null) {
            return null;
        }
        String cipherText = null;
        try {
            // Base64.DEFAULT inserts line breaks. getBytes() uses the
            // platform charset.
            cipherText = Base64.encodeToString(CipherUtils
                    .encrypt(plainText.getBytes(), key), Base64.DEFAULT);
        } catch (GeneralSecurityException ignore) {
        }
        return cipherText;
    }


}
