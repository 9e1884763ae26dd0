// Stand-in for Google Play services' ObjectWrapper (called s_2): wraps one object.
package com.google.android.gms.s;

public class s_2 {

    private final Object wrapped;

    private s_2(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static s_2 k(Object wrapped) {
        return new s_2(wrapped);
    }
}
