// Stand-in for Google Play services' OnCompleteListener (called m_2).
package com.google.android.gms.t;

public interface m_2<T> {

    void k(f<T> task);
}
