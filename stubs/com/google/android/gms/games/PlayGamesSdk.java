// Stand-in for Play Games Services v2's start-up: the in-memory service needs no set-up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
