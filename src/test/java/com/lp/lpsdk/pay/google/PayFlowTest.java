/*
 * Runs payment from MainActivity.LPPay through LPPayActivity and LPGooglePlayActivity against
 * PayEndpoints and BillingStandIn. It then checks recorded posts, held purchases, logs, toasts,
 * dialogs and which screens finish. No screen runs by itself: launch takes the next started Intent
 * for its class and builds the activity from it, so launch calls follow the order in which the
 * code starts screens. setUp resets the switches PayEndpoints and BillingStandIn read, the
 * ordering status in LPSDK and the saved pay log, because these are static or persisted across
 * tests. Most tests begin logged in through startLoggedIn.
 */
package com.lp.lpsdk.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.billingclient.api.BillingStandIn;
import com.lp.lpsdk.activity.login.LPLoginActivity;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.activity.pay.LPPayActivity;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.ralvazo.lwsy.rel.MainActivity;
import com.ralvazo.lwsy.rel.StartProgram;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.server.PayEndpoints;
import standin.server.StandInServer;

/**
 * Pay as the game asks for it (MainActivity.LPPay), against the stand-in server and billing.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private static final String FEEDBACK = "/iapGc/googlePayFeedBack.do";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.clearReceived();
        BillingStandIn.reset();
        PayEndpoints.hostAppPackage = null;
        PayEndpoints.exchangeOpen = true;
        PayEndpoints.hostAppServed = true;
        // Status 0 so an ordering status left by an earlier test cannot block the first LPPay.
        LPSDK.sLP_GETORDER_STATU = 0;
        app = RuntimeEnvironment.getApplication();
        new PrefsStore(app).setPayLog("");
    }

    // J28: a paid purchase is saved (886), verified (885), consumed, tracked and reported.
    @Test
    public void paidPaymentReachesTheGameAndClosesTheSdkScreens() throws Exception {
        MainActivity main = startLoggedIn();
        // Without payNextFlow the billing flow ends unpaid, as
        // unpaidFlowShowsErrorDialogThatClosesTheScreen shows.
        BillingStandIn.payNextFlow();
        main.LPPay("gem_60", "cb-2");
        Activity pay = launch(LPPayActivity.class);
        Activity play = launch(LPGooglePlayActivity.class);
        await(() -> logged("LPPay paymentSuccess"));

        // The second LPPay argument reaches saveParams as param.
        assertEquals("cb-2", StandInServer.received("/GameParam/saveParams.do").get(0).get("param"));
        assertEquals(1, StandInServer.received(FEEDBACK).size());
        // No held purchase remains, so the paid purchase was consumed.
        assertTrue(BillingStandIn.heldPurchases().isEmpty());
        String orderId = LPPayInfo.getInstance().getLPOrderId();
        // Each of three log lines carries the price 0.99; two of them also carry the SDK order id
        // read back from LPPayInfo.
        assertTrue(logged("logEvent fb_mobile_purchase", "fb_content_type=" + orderId, "value=0.99"));
        assertTrue(logged("logEvent 6sp9ql {currency=USD, revenue=0.99}"));
        assertTrue(logged("logEvent ecommerce_purchase", "transaction_id=" + orderId, "value=0.99"));
        assertTrue(pay.isFinishing() && play.isFinishing());
    }

    // J29: the server asks for the host app: its download is offered, saved and opened.
    @Test
    public void hostAppDownloadIsOfferedAndOpenedThroughTheFileProvider() throws Exception {
        // A host package makes the server ask for the host app, which raises the install dialog.
        PayEndpoints.hostAppPackage = "com.lp.hostapp";
        MainActivity main = startLoggedIn();
        main.LPPay("gem_60", "cb-1");
        launch(LPPayActivity.class);
        Activity play = launch(LPGooglePlayActivity.class);
        AlertDialog dialog = awaitDialog();
        assertEquals("Please install com.lp.hostapp to pay.", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install Intent opens an APK through this app's fileprovider; the file is looked up
        // in the files dir by the URI's last segment and holds the text the server served.
        Intent install = nextIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(app.getFilesDir(), install.getData().getLastPathSegment());
        assertEquals("host app com.lp.hostapp", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertTrue(logged("lp_host_download_success"));
        assertTrue(play.isFinishing());
    }

    // J29: a host app that the server does not serve (404) is a failed download, not an install.
    @Test
    public void hostAppDownloadRefusedByTheServerIsAnException() throws Exception {
        PayEndpoints.hostAppPackage = "com.lp.hostapp";
        // The server answers the download with 404.
        PayEndpoints.hostAppServed = false;
        MainActivity main = startLoggedIn();
        main.LPPay("gem_60", "cb-1");
        launch(LPPayActivity.class);
        Activity play = launch(LPGooglePlayActivity.class);
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pay screen still closes after the failed download.
        await(play::isFinishing);
        assertTrue(logged("lp_host_download_exception"));
        assertFalse(logged("lp_host_download_success"));
    }

    // A pay-channel bean with its pay types crosses a Parcel whole.
    @Test
    public void channelBeanWithPayTypesCrossesAParcel() {
        LPChannelItemBean bean = new LPChannelItemBean();
        LPChannelItemBean.PayTypeArrayEntity type = new LPChannelItemBean.PayTypeArrayEntity();
        type.setPaymentType("GP");
        bean.setPayTypeArray(Collections.singletonList(type));
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        assertEquals("GP", LPChannelItemBean.CREATOR.createFromParcel(parcel).getPayTypeArray().get(0).getPaymentType());
    }

    // J30: a purchase left unconsumed is consumed when the next payment begins.
    @Test
    public void unconsumedPurchaseIsConsumedWhenPaymentBegins() throws Exception {
        // An earlier unconsumed purchase is held before login.
        BillingStandIn.addUnconsumedPurchase("gem_300", "LP-earlier");
        MainActivity main = startLoggedIn();
        main.LPPay("gem_60", "cb-1");
        launch(LPPayActivity.class);
        launch(LPGooglePlayActivity.class);
        // No payNextFlow here, so only the start of payment can have emptied the held purchases.
        await(() -> BillingStandIn.heldPurchases().isEmpty());
    }

    // J31 and the pay log rule: a refused 885 keeps the pay log; reportLostPayment sends and clears it.
    @Test
    public void refusedVerifyKeepsThePayLogThatReportLostPaymentSends() throws Exception {
        MainActivity main = startLoggedIn();
        BillingStandIn.payNextFlow();
        main.LPPay("gem_60", "cb-1");
        launch(LPPayActivity.class);
        // The Intent is taken but the screen is not built yet, so the order id can be changed
        // before it runs.
        Intent playIntent = nextIntent(started(LPGooglePlayActivity.class));
        // The purchase names an order this server never made, so its 885 is refused.
        LPPayInfo.getInstance().setLPOrderId("LP-unknown");
        Robolectric.buildActivity(LPGooglePlayActivity.class, playIntent).setup();
        PrefsStore prefs = new PrefsStore(app);
        // The saved pay log keeps the server's refusal text, and no success is logged.
        await(() -> prefs.getPayLog().contains("No open order"));
        assertFalse(logged("LPPay paymentSuccess"));

        Map<String, String> verify = StandInServer.received(FEEDBACK).get(0);
        // The purchase data and signature come from the refused feedback post.
        new GooglePlayPresenter(app).reportLostPayment(verify.get("purchaseData"), verify.get("dataSignature"), "s-1");
        // The pay log is empty as soon as reportLostPayment returns, before the send to
        // sendLoseData.do is awaited.
        assertEquals("", prefs.getPayLog());
        await(() -> !StandInServer.received("/iapGc/sendLoseData.do").isEmpty());
        Map<String, String> lost = StandInServer.received("/iapGc/sendLoseData.do").get(0);
        // The sent payLog still holds the refusal text, so the log was read before it was cleared.
        assertTrue(lost.get("payLog").contains("No open order"));
        assertEquals(verify.get("purchaseData"), lost.get("purchaseData"));
    }

    // Unpaid billing: the error dialog, and confirming it closes the screen.
    @Test
    public void unpaidFlowShowsErrorDialogThatClosesTheScreen() throws Exception {
        MainActivity main = startLoggedIn();
        main.LPPay("gem_60", "cb-1");
        launch(LPPayActivity.class);
        Activity play = launch(LPGooglePlayActivity.class);
        AlertDialog dialog = awaitDialog();
        // The dialog shows the billing error text, and the screen stays open until the dialog is
        // confirmed.
        assertEquals("user canceled", shadowOf(dialog).getMessage().toString());
        assertFalse(play.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(play.isFinishing());
        // An unpaid flow posts no feedback.
        assertTrue(StandInServer.received(FEEDBACK).isEmpty());
    }

    // Order-state guard: a second LPPay while the first is ordering opens nothing and warns.
    @Test
    public void secondPayWhileOrderingWarns() throws Exception {
        MainActivity main = startLoggedIn();
        main.LPPay("gem_60", "cb-1");
        // The second call comes while the first is still ordering.
        main.LPPay("gem_60", "cb-1");
        assertEquals(ResourceUtils.getStringResource(app, "lp_order_warn"), ShadowToast.getTextOfLatestToast());
        // Launching consumes the one LPPayActivity Intent, so finding none after it shows the
        // second call started nothing.
        launch(LPPayActivity.class);
        assertNull(nextIntentOrNull(started(LPPayActivity.class)));
    }

    // 887 refused (no passport): its msg is shown, the pay screen closes, ordering may start again.
    @Test
    public void refusedOrderShowsTheMessageAndEndsOrdering() throws Exception {
        MainActivity main = StartProgram.launch();
        // Started without login and with an empty passport, so the order request is refused.
        LPCacheInfo.setPassport("");
        main.LPPay("gem_60", "cb-1");
        Activity pay = launch(LPPayActivity.class);
        await(pay::isFinishing);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // Ordering is set to ended, so a later LPPay is not blocked.
        assertEquals(LPSDK.sLP_GETORDER_END, LPSDK.sLP_GETORDER_STATU);
        assertNull(nextIntentOrNull(started(LPGooglePlayActivity.class)));
    }

    // A closed exchange (889 "0") closes the pay screen and ends ordering: the next LPPay opens it again.
    @Test
    public void closedExchangeEndsOrdering() throws Exception {
        PayEndpoints.exchangeOpen = false;
        MainActivity main = StartProgram.launch();
        main.LPPay("gem_60", "cb-1");
        Activity pay = launch(LPPayActivity.class);
        await(pay::isFinishing);
        // The product id is never asked for once the exchange is closed.
        assertTrue(StandInServer.received("/iapGc/getProductID.do").isEmpty());
        // A second LPPay opens the pay screen again, so ordering was ended.
        main.LPPay("gem_60", "cb-1");
        nextIntent(started(LPPayActivity.class));
    }

    /** Starts the program and logs in as a new guest, as a new user would. */
    private MainActivity startLoggedIn() throws Exception {
        MainActivity main = StartProgram.launch();
        StartProgram.answerStorage(StartProgram.openInit(), true);
        Field accounts = AccountStore.class.getDeclaredField("instance");
        accounts.setAccessible(true);
        accounts.set(null, null);
        // Login waits until the machine number is set.
        await(() -> !TextUtils.isEmpty(LPAppInfo.getInstance().getMachineNumber()));
        // Cleared so the first message after login is the one checked.
        UnityPlayer.sentMessages.clear();
        main.LPLogin();
        launch(LPSdkLoginActivity.class);
        Activity first = launch(LPLoginActivity.class);
        first.findViewById(ResourceUtils.getViewId(app, "lp_login_activity_sw")).performClick();
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        // Element 1 of the first message sent to Unity names the success callback.
        assertEquals("OnSdkLoginSuccess", UnityPlayer.sentMessages.get(0)[1]);
        return main;
    }

    private <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextIntent(started(cls))).setup().get();
    }

    private static Predicate<Intent> started(Class<?> cls) {
        // Matches by component class name; Intents without a component never match.
        return i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
    }

    /** The next started Intent that matches, skipping others; fails after 10 s. */
    private Intent nextIntent(Predicate<Intent> match) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            Intent intent = nextIntentOrNull(match);
            if (intent != null) {
                return intent;
            }
            idle();
        }
        // fail throws, so this return is never reached.
        fail("no matching activity started");
        return null;
    }

    /**
     * Drains started Intents until one matches; those skipped are dropped, not kept, so a later
     * search cannot find them.
     */
    private Intent nextIntentOrNull(Predicate<Intent> match) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (match.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    private AlertDialog awaitDialog() throws InterruptedException {
        // Waits until the latest dialog exists and is showing, then returns that dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // StartProgram.await gives false on timeout, which fails the test with "timed out".
        assertTrue("timed out", StartProgram.await(condition));
    }

    /**
     * The sleep lets background threads post their work first. An interrupt is rethrown unchecked,
     * so callers need no throws clause.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether one logged line holds all these parts. */
    private static boolean logged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Messages that are null never match; with no parts, any non-null message matches.
            boolean all = item.msg != null;
            for (String part : parts) {
                all = all && item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
