package com.evbevan.monetization_android.InAppBilling;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppBillingMonetizationTest {
    private final List<String> reports = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPurchaseFlowEndsUnpaid() {
        InAppBillingMonetization billing = new InAppBillingMonetization(activity, new RecordingListener());
        // Setup has already finished inside the constructor, with response code 0 (OK).
        assertEquals(0, billing.getBillingManager().getBillingClientResponseCode());

        billing.purchaseItem("remove_ads", "inapp");
        billing.onResume();
        // A flow that ends unpaid reports an empty list. onResume queries again and reports a
        // second empty list.
        assertEquals("[setup, owned [], owned []]", reports.toString());
    }

    @Test
    public void aCompletedPurchaseIsReportedAndFoundAgainOnTheNextStart() {
        InAppBillingMonetization billing = new InAppBillingMonetization(activity, new RecordingListener());
        // The test hook completes a purchase, which is reported as an update listing remove_ads.
        BillingClient.setPurchaseForTest(activity, "remove_ads", "inapp");
        assertEquals("[setup, owned [], owned [remove_ads]]", reports.toString());

        billing.onDestroy();
        // After onDestroy the code reads -1.
        assertEquals(-1, billing.getBillingManager().getBillingClientResponseCode());
        billing.purchaseItem("remove_ads", "inapp");
        // Reports are cleared so that only the next start's reports are compared.
        reports.clear();
        InAppBillingMonetization nextStart = new InAppBillingMonetization(activity, new RecordingListener());
        // The item is already owned, so buying it again adds no report.
        nextStart.purchaseItem("remove_ads", "inapp");
        assertEquals("bought once, owned from then on",
                "[setup, owned [remove_ads]]", reports.toString());
    }

    private class RecordingListener implements BillingManager.BillingUpdatesListener {
        public void onBillingClientSetupFinished() {
            reports.add("setup");
        }

        public void onPurchasesUpdated(List<Purchase> purchases) {
            List<String> skus = new ArrayList<>();
            for (Purchase purchase : purchases) {
                skus.add(purchase.getSku());
            }
            reports.add("owned " + skus);
        }
    }
}
