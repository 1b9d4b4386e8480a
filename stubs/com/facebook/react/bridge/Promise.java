// Stand-in for React Native's Promise: a JavaScript promise handed to a native module.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
