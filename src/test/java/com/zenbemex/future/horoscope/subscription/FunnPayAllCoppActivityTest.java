/*
 * Tests the paywall screen, the pop-up pay screen and PayDialog against a billing client whose
 * purchases the test records itself. FunnyApp.loaded is the shared flag the tests read to see
 * whether the app counts the user as paid. After each test, the recorded purchases are cleared,
 * the flag is reset and the static billing client is dropped, so the next test starts as a new
 * process would. Without a recorded purchase, the paths tried must end unpaid with a toast or the
 * no-subscription message. With one, the check and subscribe paths set the flag and close their
 * screen or dialog.
 */
package com.zenbemex.future.horoscope.subscription;

import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import unnamed.BillingClientImpl;
import unnamed.BillingManager;
import unnamed.PayDialog;

@RunWith(RobolectricTestRunner.class)
public class FunnPayAllCoppActivityTest {

    /** Records what is posted on the app's event bus. */
    public static class Posted {
        /**
         * Filled by EventBus when something posts a String, and read only after the dialog's work
         * has been idled.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @After
    public void forgetPurchases() {
        // Purchases are cleared before the client is dropped, so no later connection can see one
        // from this test.
        BillingClientImpl.clearPurchases();
        FunnyApp.loaded = false;
        newProcess();
    }

    /** The billing connection as a newly started app process has it: none yet. */
    private static void newProcess() {
        // With the static client set to null, a connection made by an earlier screen is not reused
        // by the next.
        ReflectionHelpers.setStaticField(BillingManager.class, "billingClient", null);
    }

    private FunnPayAllCoppActivity paywall() {
        // The app's permissions are left ungranted for these screens.
        host(false);
        // Extras for a first-run paywall of the constmatch type.
        Intent intent = new Intent().putExtra("isFirstIn", true).putExtra("isType", "constmatch");
        FunnPayAllCoppActivity paywall = Robolectric.buildActivity(FunnPayAllCoppActivity.class, intent).setup().get();
        idle(200);
        return paywall;
    }

    private static String lastMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the stock AlertDialog message view, so this reads the text of
        // the alert shown last.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void subscribeAndCheckEndUnpaid() {
        FunnPayAllCoppActivity paywall = paywall();
        tap(paywall, R.id.funall_continue);
        // Without a purchase, Continue must fail with this toast and leave the flag false.
        assertEquals("Abnormal payment", ShadowToast.getTextOfLatestToast());
        assertFalse(FunnyApp.loaded);
        tap(paywall, R.id.funall_already_sub);
        assertEquals(paywall.getString(R.string.no_sub), lastMessage());
        assertFalse(FunnyApp.loaded);
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void aPurchaseRecordedByTheTestMakesCheckAndSubscribeEndPaid() {
        // Recorded before the paywall is built, so its billing connection can already see the
        // subscription.
        BillingClientImpl.recordPurchase("funny_year_face_key", "subs");
        FunnPayAllCoppActivity paywall = paywall();
        tap(paywall, R.id.funall_already_sub);
        assertEquals(paywall.getString(R.string.already_sub), lastMessage());
        assertTrue(FunnyApp.loaded);

        // Reset by hand, so only the second paywall's subscribe path can set the flag again.
        FunnyApp.loaded = false;
        FunnPayAllCoppActivity again = paywall();
        tap(again, R.id.funall_continue);
        assertTrue(FunnyApp.loaded);
        // A paid subscribe must also close the paywall.
        assertTrue(again.isFinishing());
    }

    @Test
    public void thePopEndsUnpaidAndThePayDialogClosesOnARecordedPurchase() {
        host(false);
        FacePayOutPopActivity pop = Robolectric.buildActivity(FacePayOutPopActivity.class).setup().get();
        idle(200);
        tap(pop, R.id.funnypop_continue);
        assertEquals("Abnormal payment", ShadowToast.getTextOfLatestToast());
        assertFalse(FunnyApp.loaded);

        Posted subscriber = new Posted();
        EventBus.getDefault().register(subscriber);
        try {
            BillingClientImpl.recordPurchase("funny_year_face_key", "subs");
            // Dropped after recording, so the dialog's own connection is made anew and can see the
            // purchase.
            newProcess();
            PayDialog dialog = new PayDialog(pop, null);
            dialog.show();
            idle(200);
            assertTrue(FunnyApp.loaded);
            // A purchase found while the dialog shows must post CloseDialog on the default bus and
            // close the dialog.
            assertTrue(subscriber.events.contains("CloseDialog"));
            assertFalse(dialog.isShowing());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber on the
            // process-wide bus for later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
