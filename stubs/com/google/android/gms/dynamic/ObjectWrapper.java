// Stand-in for Google Play services' ObjectWrapper: wraps one object.
package com.google.android.gms.dynamic;

public class ObjectWrapper {

    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static ObjectWrapper wrap(Object wrapped) {
        return new ObjectWrapper(wrapped);
    }
}
