// Stand-in for the ads SDK's object wrapper handed to its service.
package com.google.android.gms.dynamic;

public class ObjectWrapper<T> {

    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
