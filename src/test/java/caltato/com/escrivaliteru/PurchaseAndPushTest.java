/*
 * Checks the purchase flow and push notifications on a home screen launched offline. Billing
 * callbacks are called directly on MainActivity with results and purchases built here, and each
 * outcome is read from the premium flag in MainActivity.PREF_FILE, the latest toast and the next
 * started activity. Push messages go straight to MyFirebaseMessagingService.onMessageReceived, and
 * the posted notification's custom layout is inflated and checked.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndPushTest {

    MainActivity home;

    @Before
    public void launch() {
        Host.offline();
        home = (MainActivity) Host.launch();
    }

    /**
     * The flag that marks the app as bought; false when nothing is stored.
     */
    boolean premium() {
        return home.getSharedPreferences(MainActivity.PREF_FILE, Context.MODE_PRIVATE).getBoolean(MainActivity.PURCHASE_KEY, false);
    }

    /**
     * The debug message is what the error toast repeats, as in 'Error debug' below.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("debug").build();
    }

    /**
     * A purchase of the app's product in the given state: 0 is taken as purchased and 4 as
     * pending, as the toasts below show. Its signature does not verify against the app's key.
     */
    static Purchase purchase(int state) throws Exception {
        return new Purchase("{\"productId\":\"" + MainActivity.PURCHASE_KEY + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":false}", "c2lnbmF0dXJl");
    }

    /** Each premium entry starts billing; with no billing service nothing is sold. */
    @Test
    public void billingUnavailableLeavesTheAppUnpaidAtHome() {
        // Under Robolectric no billing service answers, so after the looper runs neither entry
        // opens a screen or stores the flag.
        home.findViewById(R.id.purchaseImage).performClick();
        home.findViewById(R.id.favsbtn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(premium());
        assertFalse(home.isFinishing());
    }

    @Test
    public void purchasesTheKeyCannotVerifyAreRefused() throws Exception {
        home.findViewById(R.id.purchaseImage).performClick();
        // A purchased item in an OK result goes to signature verification, which fails, so nothing
        // is stored or opened.
        home.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(0)));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void otherResultsAndPendingPurchasesOnlyTellTheUser() throws Exception {
        home.findViewById(R.id.purchaseImage).performClick();
        // A pending purchase only brings a toast asking the user to finish.
        home.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(4)));
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());
        home.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        home.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
        assertEquals("Error debug", ShadowToast.getTextOfLatestToast());
        // ITEM_ALREADY_OWNED with no purchases changes neither the flag nor the screen.
        home.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertFalse(premium());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Only code among the tests answers the acknowledgement: the flag is stored and the screen opens. */
    @Test
    public void acknowledgedPurchaseStoresTheFlagAndOpensItsScreen() {
        // PurchasedFrom picks the screen opened once the purchase is acknowledged: 'Favs' gives
        // FavouritesActivity, 'Book' gives ThemeByBookActivity with the search mode 'Book'.
        home.PurchasedFrom = "Favs";
        // The listener is called directly, since no billing service sends the response.
        home.ackPurchase.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        assertTrue(premium());
        assertTrue(Host.follow(home) instanceof FavouritesActivity);

        // A second MainActivity shows the choice comes from each instance's own PurchasedFrom.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.PurchasedFrom = "Book";
        again.ackPurchase.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
        assertTrue(Host.follow(again) instanceof ThemeByBookActivity);
        assertEquals("Book", ((GlobalClass) again.getApplication()).getSearchBy());
    }

    /** The notification shows the title and text with the custom layout and opens Splash. */
    static void assertPosted(String title, String text) {
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, after the second push below as well as the first.
        assertEquals(1, shadowOf(nm).size());
        // Posting needs a channel on Android 8 and later; the one checked here is 'eScrivaLite'.
        assertTrue(nm.getNotificationChannel("eScrivaLite") != null);
        Notification n = shadowOf(nm).getNotification(0);
        // The custom layout is a RemoteViews; applying it into a parent inflates real views whose
        // title and message can be read.
        View content = n.contentView.apply(Host.context(), new FrameLayout(Host.context()));
        assertEquals(title, ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals(text, ((TextView) content.findViewById(R.id.message)).getText().toString());
        // Robolectric's shadow returns the intent wrapped in the PendingIntent, which must target
        // Splash.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void pushWithDataOrNotificationPostsANotification() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("title", "Data title");
        data.putString("message", "Data message");
        // A data-only message carries its title and text under the keys title and message.
        service.onMessageReceived(new RemoteMessage(data));
        assertPosted("Data title", "Data message");

        Bundle notification = new Bundle();
        // With gcm.n.e set, RemoteMessage.getNotification is non-null and reads its title and body
        // from the gcm.n. keys.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title", "Push title");
        notification.putString("gcm.n.body", "Push body");
        service.onMessageReceived(new RemoteMessage(notification));
        assertPosted("Push title", "Push body");
    }
}
