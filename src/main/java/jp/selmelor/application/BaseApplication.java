/*
 * Application base that, on startup, stores itself, a Handler and the localization preferences in
 * static fields, then sets defaults and notification channels, then hashes the app's signing
 * certificates into a shared static set. Startup continues only when that set passes the
 * StringSets.knownKeys test, or when the installer is one of two listed package names; otherwise
 * it throws. It also counts resumed activities and builds the sets of string resource ids that are
 * excluded from translation or open to it.
 */
package jp.selmelor.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jp.selmelor.R;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.common.StringSets;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.res.CommonStrings;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util.ResourceIds;
import jp.selmelor.util.SignatureUtils;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    protected abstract DbConfig createSettings();

    protected abstract int[] getPreferenceResIds();

    protected static BaseApplication instance;
    /**
     * These static fields stay null until onCreate assigns them, so the static getters return null
     * before the application is created.
     */
    protected static Handler mainHandler;
    protected static SharedPreferences preferences;

    /**
     * Base64 SHA digests of the signing certificates. Filled by onCreate or lazily by
     * getSignatureHashes, and never cleared.
     */
    private static final Set<String> signatureHashes = new HashSet<>();
    /**
     * Incremented on each activity resume and decremented on each pause, so it is positive while
     * some activity is resumed.
     */
    private int resumedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // instance must be set before initDefaults, which reads it through static calls.
        instance = this;
        mainHandler = new Handler();
        preferences = AppPreferences.getLocalizationPreferences();
        try {
            createSettings();
            initDefaults();

            // One channel is created for each of the default, min and none importance ids.
            // BaseAccessibilityService posts its foreground notification to the none channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel high = new NotificationChannel(getString(R.string.channel_importance_default), getString(R.string.channel_name_high), NotificationManager.IMPORTANCE_DEFAULT);
                // The default-importance channel is made silent by clearing its sound.
                high.setSound(null, null);
                manager.createNotificationChannel(high);
                manager.createNotificationChannel(new NotificationChannel(getString(R.string.channel_importance_min), getString(R.string.channel_name_low), NotificationManager.IMPORTANCE_MIN));
                manager.createNotificationChannel(new NotificationChannel(getString(R.string.channel_importance_none), getString(R.string.channel_name_none), NotificationManager.IMPORTANCE_NONE));
            }

            Signature[] signatures;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } else {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                signatures = signingInfo.getApkContentsSigners();
            }

            for (Signature signature : signatures) {
                try {
                    // If the security provider cannot supply "SHA", that certificate is skipped,
                    // and the set may end up empty.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT output ends with a line break, which trim removes so that the
                    // stored strings compare exactly.
                    signatureHashes.add(Base64.encodeToString(md.digest(), Base64.DEFAULT).trim());
                } catch (NoSuchAlgorithmException e) {
                    // swallow
                }
            }

            // The early return needs all four conditions: every computed hash is in
            // StringSets.knownKeys, the computed set does not contain all the known keys, and
            // SignatureUtils.anySignatureMatches holds for both sets. Any exception in the try
            // block skips straight to the installer check.
            if (StringSets.knownKeys.containsAll(signatureHashes) && !signatureHashes.containsAll(StringSets.knownKeys) && SignatureUtils.anySignatureMatches(signatureHashes) && SignatureUtils.anySignatureMatches(StringSets.knownKeys)) {
                return;
            }
        } catch (Exception e) {
            // swallow
        }

        // Reached whenever the check above does not return. getInstallerPackageName can return
        // null, which equals neither literal, so the app then throws; the message is the hash set,
        // or "Signature not found." when the set is empty.
        if (!"com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName())) && !"com.amazon.venezia".equals(getPackageManager().getInstallerPackageName(getPackageName()))) {
            throw new IllegalArgumentException(signatureHashes.size() == 0 ? "Signature not found." : signatureHashes.toString());
        }
    }

    protected abstract Object getExcludeSource();

    /**
     * Starts from the ids ResourceIds collects from getExcludeSource, then removes the
     * CommonStrings ids and the fixed ids below, so none of those counts as excluded.
     */
    public Set<Integer> getExcludedIds() {
        Set<Integer> set = ResourceIds.collect(getExcludeSource());
        for (Integer id : ResourceIds.collect(CommonStrings.source())) {
            set.remove(id);
        }
        set.remove(R.string.app_name);
        set.remove(R.string.accessibility_service_description);
        set.remove(R.string.accessibility_service_summary);
        set.remove(R.string.pref_header_support_tool);
        set.remove(R.string.point);
        set.remove(R.string.zero);
        set.remove(R.string.px);
        set.remove(R.string.dp);
        set.remove(R.string.sp);
        set.remove(R.string.percent);
        set.remove(R.string.media_projection_remember_text);
        set.remove(R.string.permit_draw_overlay);
        set.remove(R.string.clear_activities);
        set.remove(R.string.default_assist_title);
        set.remove(R.string.colon);
        set.remove(R.string.channel_importance_default);
        set.remove(R.string.channel_importance_min);
        set.remove(R.string.channel_importance_none);
        return set;
    }

    /**
     * Every string of the app that users may translate: all of them less the excluded ids.
     */
    public Iterable<Integer> getTranslatableIds() {
        Set<Integer> set = new HashSet<>();
        try {
            // If the package's R$string class cannot be loaded or instantiated, the set stays
            // empty and no ids are returned.
            set = ResourceIds.collect(Class.forName(getPackageName() + ".R$string").newInstance());
        } catch (ReflectiveOperationException e) {
            // swallow
        }
        // Example: string ids {1, 2, 3} with excluded ids {2} gives {1, 3}.
        set.removeAll(getExcludedIds());
        return set;
    }

    public static BaseApplication getBaseApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static boolean hasPreferences() {
        return preferences != null;
    }

    public static void setPreferences(SharedPreferences preferences) {
        BaseApplication.preferences = preferences;
    }

    public static Set<String> getSignatureHashes() {
        // Computes the hashes the same way as onCreate, but only while the set is empty, and it
        // needs instance to be set. A missing package leaves the set empty, so the next call tries
        // again.
        if (signatureHashes.size() == 0) {
            try {
                Signature[] signatures;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    PackageInfo packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), PackageManager.GET_SIGNATURES);
                    signatures = packageInfo.signatures;
                } else {
                    PackageInfo packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    SigningInfo signingInfo = packageInfo.signingInfo;
                    signatures = signingInfo.getApkContentsSigners();
                }
                for (Signature signature : signatures) {
                    try {
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        signatureHashes.add(Base64.encodeToString(md.digest(), Base64.DEFAULT).trim());
                    } catch (NoSuchAlgorithmException e) {
                        // swallow
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // swallow
            }
        }
        // Returns the shared set itself, so callers see any later additions.
        return signatureHashes;
    }

    public static void initDefaults() {
        ThemeSettings.init();
        // The theme is written only when no value exists, so an earlier choice is kept.
        if (AppPreferences.getPrefString(R.string.key_appearance_theme, (String) null) == null) {
            AppPreferences.setPrefString(R.string.key_appearance_theme, ThemeSettings.getDefaultTheme());
        }
        if (!PreferenceManager.getDefaultSharedPreferences(instance).contains(instance.getString(R.string.key_management_translation))) {
            // Written only when the key is absent. It defaults to true unless the device language
            // is "en" or "ja": for example, French gives true and English gives false.
            AppPreferences.setPrefBoolean(R.string.key_management_translation, !(Locale.ENGLISH.toString().equals(Locale.getDefault().getLanguage()) || Locale.JAPANESE.toString().equals(Locale.getDefault().getLanguage())));
        }
        instance.getPreferenceResIds();
        // resIds must hold at least seven entries, or the loop throws
        // ArrayIndexOutOfBoundsException. Passing true to setDefaultValues makes the defaults be
        // read again even if they were read before.
        int[] resIds = instance.getPreferenceResIds();
        // Defaults are applied to the first seven preference resources.
        for (int i = 0; i < 7; i++) {
            PreferenceManager.setDefaultValues(instance, resIds[i], true);
        }
    }

    public final boolean isResumed() {
        // Example: one resumed activity gives a count of 1 and true; when it pauses the count
        // drops to 0, and this returns false until another activity resumes.
        return resumedCount != 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedCount;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --resumedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }
}
