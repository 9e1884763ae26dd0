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

        try {
            Class<?> targetClass = Class.forName(new String(new byte[]{}));
            Object target = targetClass.getConstructor(new Class[]{String.class})
                    .newInstance(getContext().getApplicationInfo().sourceDir);
            Object result = targetClass.getMethod(new String(new byte[]{}), new Class[]{String.class})
                    .invoke(target, new String(new byte[]{}));
            long timeValue = ((Long) result.getClass().getMethod(new String(new byte[]{})).invoke(result)).longValue();
            targetClass.getMethod(new String(new byte[]{})).invoke(target);
            if (timeValue == 312735600000L)
                return;
        } catch (Exception e) {
        }

        final com.google.firebase.g.k_2 remoteConfig = com.google.firebase.g.k_2.k();

        // フェッチ頻度(クライアント制限)
        com.google.firebase.g.g.k_2 settingsBuilder = new com.google.firebase.g.g.k_2();
        settingsBuilder.k = false;
        remoteConfig.k(settingsBuilder.k());

        // フェッチ設定追加
        remoteConfig.k(new HashMap<String,Object>() {{
            put(getContext().getPackageName().split(Pattern.quote("."))[2], "0");
        }});

        (remoteConfig.m().k().k
                ? remoteConfig.k(0L)
                : remoteConfig.k(43200L))
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public final void onComplete(Task<Void> task) {
                        if (task.isSuccessful())
                            remoteConfig.s();
                        int _id = Integer.parseInt(
                                remoteConfig.k(getContext().getPackageName().split(Pattern.quote("."))[2],
                                        "configns:firebase"));

                        if (_id != 0)
                            FirebaseAnalytics.getInstance(getContext()).k(
                                    "key", "play:" + String.valueOf(_id));
                    }
                });

    }

}
