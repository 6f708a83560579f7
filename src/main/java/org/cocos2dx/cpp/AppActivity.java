/*
 * Builds the game-services helper and the purchase helper when the activity is created, starts
 * purchases right away, keeps both in static fields, and ends purchases before the activity is
 * destroyed.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
    // Reached by the game's side.
    public static GpgManager sGpgManager;
    public static IapUtil sIapUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sGpgManager = new GpgManager(this);
        sIapUtil = new IapUtil(this);
        sIapUtil.InitIap();
    }

    @Override
    protected void onDestroy() {
        sIapUtil.EndIap();
        super.onDestroy();
    }
}
