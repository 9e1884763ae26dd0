// Stand-in for Firebase Remote Config: there is no server, so a fetch fails and values are the defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public Info getInfo() {
        return new Info();
    }

    /** Fetches the config: no server answers, so the task fails. */
    public Task<Void> fetch(long cacheSeconds) {
        return new Task<>(false);
    }

    /** Activates fetched values: none were fetched. */
    public boolean activateFetched() {
        return false;
    }

    /** The value of key: only the defaults, which belong to the default namespace. */
    public String getString(String key, String namespace) {
        Object value = "configns:firebase".equals(namespace) ? defaults.get(key) : null;
        return value == null ? "" : value.toString();
    }

    public final class Info {

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
