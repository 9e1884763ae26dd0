/*
 * Checks whether the running app is signed by a certificate whose Base64-encoded digest equals one
 * of the expected strings. hasSignature reads the app's own signers from the package manager,
 * hashes each with signatureHash and compares the results. anySignatureMatches repeats that for
 * each expected value and stops at the first hit. A failed package lookup gives false rather than
 * an exception.
 */
package jp.selmelor.util;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.crypto.StringDecoder;

public final class SignatureUtils {


    /**
     * @param signatures Signature hash values to compare
     * @return Whether any of provided Signature hash value matches or not
     */
    public static boolean anySignatureMatches(final Set<String> signatures) {
        // An empty set gives false; each call queries the package manager again.
        for (String expected : signatures) {
            if (hasSignature(expected)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSignature(final String expectedHash) {
        boolean hasSignature = false;

        try {
            Signature[] signatures;
            // From Android P on, signer certificates are read from signingInfo, since
            // GET_SIGNATURES is deprecated there.
            if (android.os.Build.VERSION.SDK_INT
                    < android.os.Build.VERSION_CODES.P) {
                //noinspection deprecation
                signatures = BaseApplication.getAppContext().getPackageManager()
                        .getPackageInfo(BaseApplication.getAppContext().getPackageName(),
                                PackageManager.GET_SIGNATURES)
                        .signatures;
            } else {
                signatures = BaseApplication.getAppContext().getPackageManager()
                        .getPackageInfo(BaseApplication.getAppContext().getPackageName(),
                                PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo
                        .getApkContentsSigners();
            }
            for (Signature signature : signatures) {
                // A null hash from signatureHash never equals the expected string, so that
                // signature counts as no match.
                if (expectedHash.equals(signatureHash(signature))) {
                    // This app has a signature that have same hash value with a expected value
                    hasSignature = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            // ignore
        }
        return hasSignature;
    }

    @Nullable
    private static String signatureHash(final Signature signature) {
        try {
            MessageDigest messageDigest =
                    MessageDigest.getInstance(StringDecoder
                            .decode("U0hB"));
            messageDigest.update(signature.toByteArray());

            // Flag 0 is Base64.DEFAULT, which ends the text with a line break; trim removes it so
            // the result compares with a bare expected string.
            return Base64.encodeToString(messageDigest.digest(), 0).trim();
        } catch (NoSuchAlgorithmException ignore) {

        }
        return null;
    }


}
