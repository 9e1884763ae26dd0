// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one location's value.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The value as Map, String, Long, Double or Boolean; null when there is none. */
    public Object getValue() {
        return value == null ? null : FirebaseDatabase.gson.fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson maps by fields here; Firebase also maps through getters.
        return value == null ? null : FirebaseDatabase.gson.fromJson(value, valueType);
    }
}
