/*
 * Passes a code plus an int or a string from Java to the game's native side; each static wrapper
 * just calls its JNI method.
 */
package org.cocos2dx.cpp;

public class CallJava {
    // Implemented by the game's C++ side.
    public static native void nativeCppInt1(int code, int value);

    public static native void nativeCppChar1(int code, String value);

    public static void JavaToCppInt1(int code, int value) {
        nativeCppInt1(code, value);
    }

    public static void JavaToCppChar1(int code, String value) {
        nativeCppChar1(code, value);
    }
}
