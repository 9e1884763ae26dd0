// Stand-in for Firebase Realtime Database's DataSnapshot (called s_2): a copy of one location's value.
package com.google.firebase.s;

import com.google.gson.JsonElement;

public class s_2 {

    private final JsonElement value;

    s_2(JsonElement value) {
        this.value = value;
    }

    /** The value as Map, String, Long, Double or Boolean; null when there is none. */
    public Object k() {
        return value == null ? null : f_2.gson.fromJson(value, Object.class);
    }

    public <T> T k(Class<T> valueType) {
        return value == null ? null : f_2.gson.fromJson(value, valueType);
    }
}
