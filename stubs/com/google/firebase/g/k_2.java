// Stand-in for Firebase Remote Config (called k_2): there is no server, so a fetch fails and values are the defaults.
package com.google.firebase.g;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class k_2 {

    private static final k_2 instance = new k_2();

    private com.google.firebase.g.g.k_2 settings = new com.google.firebase.g.g.k_2();
    private final Map<String, Object> defaults = new HashMap<>();

    public static k_2 k() {
        return instance;
    }

    public void k(com.google.firebase.g.g.k_2 settings) {
        this.settings = settings;
    }

    public void k(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public Info m() {
        return new Info();
    }

    /** Fetches the config: no server answers, so the task fails. */
    public Task<Void> k(long cacheSeconds) {
        return new Task<>(false);
    }

    /** Activates fetched values: none were fetched. */
    public boolean s() {
        return false;
    }

    /** The value of key: only the defaults, which belong to the default namespace. */
    public String k(String key, String namespace) {
        Object value = "configns:firebase".equals(namespace) ? defaults.get(key) : null;
        return value == null ? "" : value.toString();
    }

    public final class Info {

        public com.google.firebase.g.g.k_2 k() {
            return settings;
        }
    }
}
