// Stand-in for the game's C++ side: a Robolectric shadow of CallJava whose natives record each
// (code, value) received, in order, and print it, one line each.
package org.cocos2dx.stubs;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.CallJava;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(CallJava.class)
public class ShadowCallJava {
    /** What the C++ side received, each as "code,value". */
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void nativeCppInt1(int code, int value) {
        receive(code + "," + value);
    }

    @Implementation
    protected static void nativeCppChar1(int code, String value) {
        receive(code + "," + value);
    }

    private static void receive(String message) {
        System.out.println("C++ side received " + message);
        received.add(message);
    }

    @Resetter
    public static void reset() {
        received.clear();
    }
}
