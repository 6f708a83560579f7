/*
 * Robolectric tests of the activity's purchase helper against the in-memory BillingClient,
 * checking the code,value messages sent to the game and the revenues Singular records.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.singular.sdk.Singular;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.stubs.ShadowCallJava;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapUtilTest {
    /**
     * Products come in the helper's query order, not the order added, since BillingClient answers
     * in query order; 4990000 micros in EUR show as €4.99.
     */
    private static final String PRODUCTS = "11,[{\"price\":\"€4.99\",\"id\":\"starter_pack\"},"
            + "{\"price\":\"$0.99\",\"id\":\"100_coin\"}]";
    private IapUtil mIap;

    @Before
    public void setUp() {
        BillingClient.reset();
        BillingClient.addProduct("100_coin", 990_000, "USD");
        BillingClient.addProduct("starter_pack", 4_990_000, "EUR");
        Singular.revenues.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        mIap = AppActivity.sIapUtil;
        ShadowCallJava.received.clear();
    }

    private void reconnectAfter(Duration delay) {
        BillingClient.dropConnection();
        // Idles the main looper for the delay, so a reconnect scheduled after the drop runs only
        // if the delay reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(delay);
    }

    @Test
    public void paidCoinsAreConsumedWithRevenue() {
        BillingClient.setNextFlow(Purchase.PurchaseState.PURCHASED);
        mIap.Purchase("100_coin");
        reconnectAfter(Duration.ofSeconds(1));
        // After the reconnect the catalogue is sent again and nothing is restored, since the
        // consumed coin purchase left BillingClient's owned list; 990000 micros give USD 0.99.
        assertEquals(List.of("12,100_coin", PRODUCTS), ShadowCallJava.received);
        assertEquals(List.of("USD 0.99"), Singular.revenues);
    }

    @Test
    public void paidStarterPackIsAcknowledgedThenRestoredAsOwned() {
        BillingClient.setNextFlow(Purchase.PurchaseState.PURCHASED);
        mIap.Purchase("starter_pack");
        reconnectAfter(Duration.ofMillis(999));
        assertEquals(List.of("12,starter_pack"), ShadowCallJava.received);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 999 ms nothing has reconnected; one more millisecond brings the catalogue and 16 for
        // the acknowledged pack, which BillingClient still lists as owned.
        assertEquals(List.of("12,starter_pack", PRODUCTS, "16,starter_pack"), ShadowCallJava.received);
    }

    @Test
    public void pendingUnpaidAndUnknownFlows() {
        BillingClient.setNextFlow(Purchase.PurchaseState.PENDING);
        mIap.Purchase("100_coin");
        mIap.Purchase("100_coin");
        mIap.Purchase("gem_pack");
        // setNextFlow covers one flow only, so the second purchase is a cancelled one; gem_pack is
        // not in the catalogue.
        assertEquals(List.of("15,100_coin", "14,", "13,"), ShadowCallJava.received);
        assertEquals(List.of(), Singular.revenues);
    }

    @Test
    public void purchaseAfterEndIapFails() {
        mIap.EndIap();
        assertFalse(mIap.isConnected());
        mIap.Purchase("100_coin");
        assertEquals(List.of("13,100_coin"), ShadowCallJava.received);
    }
}
