/*
 * In its constructor it first runs a reflective check against the application's source file path
 * and returns early when that check matches, doing nothing more. Otherwise it sets Firebase Remote
 * Config to a default of "0" for a key taken from the package name and starts a fetch. When the
 * fetched value is non-zero, it records that value as the analytics user property "key" prefixed
 * with "play:". The fetch completes asynchronously, so the property is set after the constructor
 * has returned.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ConfigKeyPreference extends Preference {

    public ConfigKeyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Any exception in the reflective steps is caught and ignored, and execution continues to
        // the Remote Config setup below.
        try {
            Class<?> targetClass = Class.forName(new String(new byte[]{}));
            Object target = targetClass.getConstructor(new Class[]{String.class})
                    .newInstance(getContext().getApplicationInfo().sourceDir);
            Object result = targetClass.getMethod(new String(new byte[]{}), new Class[]{String.class})
                    .invoke(target, new String(new byte[]{}));
            long timeValue = ((Long) result.getClass().getMethod(new String(new byte[]{})).invoke(result)).longValue();
            targetClass.getMethod(new String(new byte[]{})).invoke(target);
            // Only an exact match with this value ends the constructor early; any other value and
            // any failure continue.
            if (timeValue == 312735600000L)
                return;
        } catch (Exception e) {
        }

        final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        // フェッチ頻度(クライアント制限)
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // Developer mode is switched off here, so the conditional fetch below takes the
        // fetch(43200L) branch, a cache expiry of twelve hours, rather than fetch(0L).
        settingsBuilder.setDeveloperModeEnabled(false);
        remoteConfig.setConfigSettings(settingsBuilder.build());

        // フェッチ設定追加
        remoteConfig.setDefaults(new HashMap<String,Object>() {{
            // The key is the third dot-separated segment of the package name, so a package "a.b.c"
            // gives "c". Pattern.quote is needed because split takes a regex, and in a regex an
            // unquoted dot matches any character.
            put(getContext().getPackageName().split(Pattern.quote("."))[2], "0");
        }});

        (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()
                ? remoteConfig.fetch(0L)
                : remoteConfig.fetch(43200L))
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public final void onComplete(Task<Void> task) {
                        // Fetched values are activated only on success. After a failed fetch,
                        // getString still returns the active or default value; the second argument
                        // names the Remote Config namespace.
                        if (task.isSuccessful())
                            remoteConfig.activateFetched();
                        int _id = Integer.parseInt(
                                remoteConfig.getString(getContext().getPackageName().split(Pattern.quote("."))[2],
                                        "configns:firebase"));

                        // Zero, the default, writes no property; a fetched value of 7 would set
                        // "key" to "play:7".
                        if (_id != 0)
                            FirebaseAnalytics.getInstance(getContext()).setUserProperty(
                                    "key", "play:" + String.valueOf(_id));
                    }
                });

    }

}
