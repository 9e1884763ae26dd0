/*
 * In its constructor it first asks a reflectively loaded object for a name string and stores it in
 * configName. If that step and an integer parse of the name both succeed, the constructor can
 * return early. When it does not return, it sets Firebase Remote Config to a default of "0" under
 * a key taken from the package name and starts a fetch. A non-zero fetched value is then recorded
 * as the analytics user property "name", formed as configName, a colon and the value.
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

public class ConfigNamePreference extends Preference {

    /**
     * Starts as "0" and is overwritten when the reflective lookup succeeds; the asynchronous
     * callback reads whatever value the constructor left here.
     */
    String configName = "0";

    public ConfigNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // An exception at any reflective step, including a name that does not parse as an
            // integer, continues to the Remote Config setup with configName at its last assigned
            // value.
            Class<?> targetClass = Class.forName(new String(new byte[]{}));
            Object target = targetClass.getConstructor(new Class[]{Context.class})
                    .newInstance(getContext());
            this.configName = targetClass.getMethod(new String(new byte[]{})).invoke(target).toString();
            int configNum = Integer.parseInt(this.configName.replace(new String(new byte[]{46}), ""));
            if (configNum % 1 == 0)
                return;
        } catch (Exception e) {
        }

        final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        // フェッチ頻度(クライアント制限)
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // With developer mode off, the conditional fetch below uses the fetch(43200L) branch, a
        // cache expiry of twelve hours, rather than fetch(0L).
        settingsBuilder.setDeveloperModeEnabled(false);
        remoteConfig.setConfigSettings(settingsBuilder.build());

        // フェッチ設定追加
        remoteConfig.setDefaults(new HashMap<String, Object>() {{
            // The default key is the third dot-separated segment of the package name, so "a.b.c"
            // gives "c"; the dot is quoted because split treats its argument as a regex.
            put(getContext().getPackageName().split(Pattern.quote("."))[2], "0");
        }});

        (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()
                ? remoteConfig.fetch(0L)
                : remoteConfig.fetch(43200L))
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public final void onComplete(Task<Void> task) {
                        // Activation happens only after a successful fetch; otherwise getString
                        // returns the active or default value from the namespace given as the
                        // second argument.
                        if (task.isSuccessful())
                            remoteConfig.activateFetched();
                        int _id = Integer.parseInt(
                                remoteConfig.getString(getContext().getPackageName().split(Pattern.quote("."))[2],
                                        "configns:firebase"));

                        // The default of zero writes nothing; with configName "12" and a fetched
                        // 5, "name" becomes "12:5".
                        if (_id != 0)
                            FirebaseAnalytics.getInstance(getContext()).setUserProperty(
                                    "name", configName + ":" + String.valueOf(_id));
                    }
                });

    }

}
