// Stand-in for React Native's ReadableMap: an object that JavaScript passes.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    ReadableArray getArray(String name);
}
