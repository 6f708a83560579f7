/*
 * Starts the activity under Robolectric over the in-memory store and game services, checks the
 * messages the game gets at start, then checks that destroying the activity disconnects billing.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.games.PlayGames;

import java.util.List;

import org.cocos2dx.stubs.ShadowCallJava;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: AppActivity launched as the game starts it. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void setUp() {
        // The in-memory services keep static state, so each test resets it first.
        PlayGames.reset();
        BillingClient.reset();
        BillingClient.addProduct("100_coin", 990_000, "USD");
    }

    @Test
    public void startSignedOutConnectsTheStoreAndDestroyEndsIt() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        // Entries read code,value: 22 with 0 comes first from the signed-out start, then 11 with
        // the catalogue as JSON, its 990000 micros in USD shown as $0.99.
        assertEquals(List.of("22,0", "11,[{\"price\":\"$0.99\",\"id\":\"100_coin\"}]"), ShadowCallJava.received);
        assertTrue(AppActivity.sIapUtil.isConnected());

        controller.destroy();
        assertFalse(AppActivity.sIapUtil.isConnected());
    }
}
