/*
 * End-to-end Robolectric tests of the LP login screens. Each test opens SDK screens by taking the
 * intents they started and building them with Robolectric, presses views found by resource name,
 * and checks three outputs: the requests the server received, the accounts in AccountStore, and
 * the messages sent to UnityPlayer. setUp resets the server's accounts and switches, clears
 * AccountStore's singleton and answers the storage request. It then waits for init's switches and
 * device number and clears what init recorded, so each test sees only its own traffic.
 */
package com.lp.lpsdk.activity.login;

import static com.ralvazo.lwsy.rel.StartProgram.answerStorage;
import static com.ralvazo.lwsy.rel.StartProgram.app;
import static com.ralvazo.lwsy.rel.StartProgram.idle;
import static com.ralvazo.lwsy.rel.StartProgram.openInit;
import static com.ralvazo.lwsy.rel.StartProgram.settle;
import static com.ralvazo.lwsy.rel.StartProgram.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.lp.lpsdk.view.LPUserSelectorPop;
import com.ralvazo.lwsy.rel.MainActivity;
import com.ralvazo.lwsy.rel.StartProgram;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.LoginEndpoints;
import standin.server.StandInServer;
import standin.server.SwitchEndpoints;

/** The login jobs J10-J20, from MainActivity.LPLogin through the SDK screens to the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Server paths whose received requests the tests inspect; they must match the paths the SDK
     * calls, or received() finds nothing.
     */
    private static final String LOGIN = "/login/userLogin.do";
    private static final String REGISTER = "/login/userRegister.do";
    private static final String FB = "/port/fbuserLoginForMobile.do";
    private static final String GOOGLE = "/google/mobile_request.jsp";

    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        game = StartProgram.launch();
        LoginEndpoints.reset();
        SwitchEndpoints.isFBEnable = "1";
        SwitchEndpoints.isGoogleLoginEnable = "1";
        // Cleared by reflection so that no store object from an earlier test is reused.
        setStatic(AccountStore.class, "instance", null);
        answerStorage(openInit(), true);
        // All three values must be set: both switches on and a non-empty device number. That shows
        // init's requests have been answered before any screen opens.
        await(() -> LPStatusControllerInfo.getIsFBEnable() && LPStatusControllerInfo.getIsGoogleLoginEnable()
                && !LPAppInfo.getInstance().getMachineNumber().isEmpty());
        // Clearing after the wait removes init's own requests and messages, so received() and
        // sentMessages start empty in each test.
        StandInServer.clearReceived();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // Restored because j17 turns the Facebook switch off.
        SwitchEndpoints.isFBEnable = "1";
    }

    @Test
    public void j10NoAccountOpensFirstLoginAndFailedAutoLoginOpensChooser() throws Exception {
        // With no stored account, the entry screen goes straight to the first-login screen.
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        assertNotNull(started(LPLoginActivity.class));

        // a stored, logged-in account that the server refuses
        AccountStore.getInstance().saveUser(new LPUserInfo("ghost1", "secret12", "PT", ago(10_000)));
        game.LPLogin();
        LPSdkLoginActivity entry = open(LPSdkLoginActivity.class);
        // idle lets the tips dialog show the stored name. The auto-login is delayed, so no login
        // request has gone out yet.
        idle();
        assertEquals("ghost1", text(ShadowDialog.getLatestDialog().findViewById(id("lp_sdk_login_acc_name"))));
        assertTrue(StandInServer.received(LOGIN).isEmpty());
        // Two seconds of main-looper time fire the delayed auto-login. The refused answer opens
        // the chooser, sends nothing to the game and leaves the entry screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> started(LPLoginSwitchActivity.class) != null);
        assertEquals("ghost1", StandInServer.received(LOGIN).get(0).get("userName"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertFalse(entry.isFinishing());

        // the tips dialog's switch button opens the chooser instead of the auto-login
        game.LPLogin();
        entry = open(LPSdkLoginActivity.class);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id("lp_sdk_login_stwich_button")).performClick());
        assertNotNull(started(LPLoginSwitchActivity.class));
        assertTrue(entry.isFinishing());
        // Running past the delay again shows the cancelled auto-login was never sent: the count
        // stays at the single earlier request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, StandInServer.received(LOGIN).size());
    }

    @Test
    public void j11GuestLoginThenTipsQuickLoginAfterTwoSeconds() throws Exception {
        LPLoginActivity first = firstLogin();
        // The guest row sends a fast login with the device number as onid. The guest account is
        // stored as type SW, named "guest" followed by the passport.
        click(first, "lp_login_activity_sw");
        String passport = awaitLogin();
        LPUserInfo last = AccountStore.getInstance().getLastUser();
        assertEquals("SW", last.getType());
        assertEquals("guest" + passport, last.getName());
        assertEquals(LPAppInfo.getInstance().getMachineNumber(),
                StandInServer.received("/login/userFastLogin.do").get(0).get("onid"));
        assertTrue(first.isFinishing());

        // Cleared so that awaitLogin below reads the quick login's message, not the guest login's.
        UnityPlayer.sentMessages.clear();
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 1900 ms is just short of the two-second delay, so no message has been sent yet. The next
        // 100 ms reaches the delay, and the stored guest account logs in with the same passport.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(passport, awaitLogin());
    }

    @Test
    public void j12PlatformLoginChecksInputAndShowsServerRefusal() throws Exception {
        LoginEndpoints.Account account = LoginEndpoints.addAccount("tester1", "secret12", "t1@example.com");
        LPPlatformLoginActivity platform = platformScreen();
        click(platform, "lp_platform_login_activity_login");
        // string() reads the SDK's string resource by name, so the test keeps no copy of the text.
        assertEquals(string("lp_account_empty"), ShadowToast.getTextOfLatestToast());

        type(platform, "lp_platform_login_activity_account", "tester1");
        type(platform, "lp_platform_login_activity_psw", "wrongpw1");
        click(platform, "lp_platform_login_activity_login");
        // The server's refusal text becomes the toast. Nothing is stored and the game gets no
        // message.
        await(() -> LoginEndpoints.MSG_WRONG_PASSWORD.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertNull(AccountStore.getInstance().getLastUser());

        type(platform, "lp_platform_login_activity_psw", "secret12");
        // With the right password the login goes through, with the account's passport and type PT.
        click(platform, "lp_platform_login_activity_login");
        assertEquals(account.passport, awaitLogin());
        assertEquals("PT", AccountStore.getInstance().getLastUser().getType());
        // the password goes to the server but not to the device log while debug mode is off
        assertFalse(StartProgram.logged("secret12"));
    }

    @Test
    public void j13RegisterNeedsAgreementThenLogsNewAccountIn() throws Exception {
        LPRegisterActivity register = registerScreen();
        type(register, "lp_register_activity_account", "tester1");
        type(register, "lp_register_activity_psw", "secret12");
        type(register, "lp_register_activity_repsw", "secret12");
        type(register, "lp_register_activity_email", "t1@example.com");
        // Without the agreement box ticked the form stops at a toast. The idle that follows shows
        // no register request goes out later either.
        click(register, "lp_register_activity_register");
        assertEquals(string("lp_register_code_agreerule"), ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(StandInServer.received(REGISTER).isEmpty());

        ((CheckBox) register.findViewById(id("lp_register_activity_chk_agree"))).setChecked(true);
        click(register, "lp_register_activity_register");
        String passport = awaitLogin();
        // The server created the account and returned its passport, which reaches the game just as
        // after a login.
        assertEquals(LoginEndpoints.platformAccount("tester1").passport, passport);
        LPUserInfo last = AccountStore.getInstance().getLastUser();
        assertEquals("tester1/secret12/PT", last.getName() + "/" + last.getPwd() + "/" + last.getType());
        assertTrue(register.isFinishing());
    }

    @Test
    public void j14RetrievePasswordShowsServerAnswer() throws Exception {
        LoginEndpoints.addAccount("tester1", "secret12", "t1@example.com");
        LPPlatformLoginActivity platform = platformScreen();
        click(platform, "lp_platform_login_activity_getpassword");
        LPRetrievePasswordActivity retrieve = open(LPRetrievePasswordActivity.class);
        type(retrieve, "lp_retrieve_password_activity_account", "tester1");
        // A mismatched email gets the server's refusal message as a toast, and the matching one
        // gets its success message. Neither sends anything to the game.
        type(retrieve, "lp_retrieve_password_activity_email", "t2@example.com");
        click(retrieve, "lp_retrieve_password_activity_getpassword");
        await(() -> "The account and email do not match.".equals(ShadowToast.getTextOfLatestToast()));
        type(retrieve, "lp_retrieve_password_activity_email", "t1@example.com");
        click(retrieve, "lp_retrieve_password_activity_getpassword");
        await(() -> "A password reset mail has been sent to t1@example.com.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void j15FacebookLoginTakesAccountFromResultAndCancelSendsNothing() throws Exception {
        LPLoginActivity first = firstLogin();
        // signIn checks that the tap asked for the Facebook login screen. A cancelled result sends
        // no request.
        Intent cancelled = signIn(first, "lp_login_activity_facebook", LoginManager.ACTION_LOGIN);
        shadowOf(first).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(StandInServer.received(FB).isEmpty());

        Intent signIn = signIn(first, "lp_login_activity_facebook", LoginManager.ACTION_LOGIN);
        // The result's user id and token become the stored name and password, with type FB.
        shadowOf(first).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb1001").putExtra(LoginManager.EXTRA_TOKEN, "tokenA"));
        assertFalse(awaitLogin().isEmpty());
        LPUserInfo last = AccountStore.getInstance().getLastUser();
        assertEquals("fb1001/tokenA/FB", last.getName() + "/" + last.getPwd() + "/" + last.getType());
    }

    @Test
    public void j16GoogleLoginTakesAccountFromResultAndCancelSendsNothing() throws Exception {
        LPLoginActivity first = firstLogin();
        Intent cancelled = signIn(first, "lp_login_activity_google", GoogleSignIn.ACTION_SIGN_IN);
        shadowOf(first).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(StandInServer.received(GOOGLE).isEmpty());

        Intent signIn = signIn(first, "lp_login_activity_google", GoogleSignIn.ACTION_SIGN_IN);
        // The account id goes to the server as googleId, while the stored name is the email and
        // the type is G.
        shadowOf(first).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g2002").putExtra(GoogleSignIn.EXTRA_EMAIL, "g@example.com"));
        assertFalse(awaitLogin().isEmpty());
        assertEquals("g2002", StandInServer.received(GOOGLE).get(0).get("googleId"));
        LPUserInfo last = AccountStore.getInstance().getLastUser();
        assertEquals("g@example.com/G", last.getName() + "/" + last.getType());
    }

    @Test
    public void j17ChooserEntersWithLastAccountAndBackPressFails() throws Exception {
        LoginEndpoints.Account account = LoginEndpoints.addAccount("tester1", "secret12", "t1@example.com");
        AccountStore.getInstance().saveUser(new LPUserInfo("tester1", "secret12", "PT", ago(10_000)));
        // After LPLogout, the next LPLogin lands on the chooser, whose enter button logs in the
        // last stored account.
        game.LPLogout();
        LPLoginSwitchActivity chooser = chooser();
        click(chooser, "lp_login_switch_activity_enter");
        assertEquals(account.passport, awaitLogin());
        assertTrue(chooser.isFinishing());

        // the switch answers still in flight carry isFBEnable "1"
        settle();
        // The server switch and the cached flag are both turned off, so the next chooser hides the
        // Facebook row while the Google row stays.
        SwitchEndpoints.isFBEnable = "0";
        LPStatusControllerInfo.setIsFBEnable(false);
        game.LPLogout();
        UnityPlayer.sentMessages.clear();
        chooser = chooser();
        assertEquals(View.GONE, chooser.findViewById(id("lp_login_switch_activity_facebookVG")).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(id("lp_login_switch_activity_googleVG")).getVisibility());
        // The customer-service link starts an activity whose data is the server's customer page
        // for game lwsy.
        click(chooser, "lp_login_switch_activity_cs_text");
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString()
                .startsWith(StandInServer.baseUrl() + "/switchSDK/index_customer.do?gameCode=lwsy"));
        // Back on the chooser reports OnSdkLoginFail to the game and closes the chooser.
        chooser.onBackPressed();
        assertEquals("OnSdkLoginFail", UnityPlayer.sentMessages.get(0)[1]);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void j18AccountOverviewSelectsAndDeletesStoredAccounts() throws Exception {
        LPPlatformLoginActivity platform = platformScreen();
        AccountStore store = AccountStore.getInstance();
        store.saveUser(new LPUserInfo("alpha1", "secret12", "PT", ago(20_000)));
        // beta1 is saved later and with the newer time, so the selector shows it and it is row 0
        // of the list.
        store.saveUser(new LPUserInfo("beta1", "", "SW", ago(10_000)));
        click(platform, "lp_platform_login_activity_account_manager");
        LPAccountManageActivity manage = open(LPAccountManageActivity.class);
        LPUserSelectorPop pop = manage.findViewById(id("lp_account_manage_activity_user"));
        assertEquals("beta1", text(pop));

        ListView list = dropdown(pop);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 makes alpha1 the last user and updates the selector's text.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("alpha1", store.getLastUser().getName());
        assertEquals("alpha1", text(pop));

        list = dropdown(pop);
        View betaRow = list.getAdapter().getView(0, null, list);
        assertEquals("beta1", text(betaRow.findViewById(id("lp_login_switch_activity_pop_tex"))));
        // Deleting asks first: the store still holds two accounts until the confirm dialog's
        // positive button is pressed.
        betaRow.findViewById(id("lp_login_switch_activity_pop_del")).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("lp_login_switch_activity_del_msg"), shadowOf(confirm).getMessage().toString());
        assertEquals(2, store.getAllUsers().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, store.getAllUsers().size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alpha1", text(pop));

        // a selector built in code shows the last account and opens its dropdown as well
        LPUserSelectorPop built = new LPUserSelectorPop(manage);
        // layout gives the view a width, which dropdown needs to place its touch near the right
        // edge.
        built.layout(0, 0, 400, 60);
        assertEquals("alpha1", text(built));
        assertEquals(1, dropdown(built).getAdapter().getCount());
    }

    @Test
    public void j19PrivacyPolicyLoadsServerProxyPage() throws Exception {
        click(registerScreen(), "lp_register_activity_rule");
        LPPrivacyPolicyActivity policy = open(LPPrivacyPolicyActivity.class);
        WebView web = policy.findViewById(id("lp_privacy_policy_activity_web"));
        // The policy URL carries the game code, the language and the app's package name.
        assertEquals(StandInServer.baseUrl() + "/serverPrxy/serverPoxy.html?gameCode=lwsy&language=en"
                + "&packageName=" + app().getPackageName(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j20TwentyLogoTapsTurnDebugModeOn() throws Exception {
        // The tap counter is static, so it is reset to keep taps from other tests out of the
        // count.
        setStatic(LogUtils.class, "debugClickCount", 0);
        LPLoginActivity first = firstLogin();
        // Nineteen taps leave debug mode off and show the last-tap toast; the twentieth tap stores
        // debug mode as on in PrefsStore.
        for (int i = 0; i < 19; i++) {
            click(first, "lp_login_activity_logo");
        }
        assertFalse(new PrefsStore(app()).isSdkDebug());
        assertEquals("再按1次开启debug模式", ShadowToast.getTextOfLatestToast());
        click(first, "lp_login_activity_logo");
        assertTrue(new PrefsStore(app()).isSdkDebug());
    }

    // ---- the user's steps ----

    private LPLoginActivity firstLogin() {
        // Relies on no account being stored, so the entry screen opens the first-login screen.
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        return open(LPLoginActivity.class);
    }

    private LPPlatformLoginActivity platformScreen() {
        click(firstLogin(), "lp_login_activity_pt");
        return open(LPPlatformLoginActivity.class);
    }

    private LPRegisterActivity registerScreen() {
        click(platformScreen(), "lp_platform_login_activity_register_account");
        return open(LPRegisterActivity.class);
    }

    private LPLoginSwitchActivity chooser() {
        // Relies on a stored account that was logged out, so LPLogin lands on the chooser.
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        return open(LPLoginSwitchActivity.class);
    }

    /** Taps a sign-in row and returns the sign-in screen it asked for. */
    private static Intent signIn(Activity activity, String row, String action) {
        click(activity, row);
        // The sign-in screen was started for a result; the caller later feeds its answer back
        // through receiveResult with this intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static ListView dropdown(LPUserSelectorPop pop) {
        // A touch at width minus one, at the selector's right edge, opens the popup. The list
        // inside the popup is returned.
        pop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pop.getWidth() - 1, 1, 0));
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView().findViewById(id("lp_login_switch_activity_more"));
    }

    /** Waits for OnSdkLoginSuccess and returns its passport. */
    private static String awaitLogin() throws Exception {
        // Only the first message is read, so a test expecting a second login clears sentMessages
        // beforehand.
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        String[] message = UnityPlayer.sentMessages.get(0);
        assertEquals("MainObject/OnSdkLoginSuccess", message[0] + "/" + message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertFalse(json.getString("LP_Ck").isEmpty());
        assertFalse(json.getString("timestamp").isEmpty());
        assertEquals("LP", json.getString("siteCode"));
        return json.getString("passport");
    }

    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = started(cls);
        assertNotNull(cls.getSimpleName() + " not opened", intent);
        // setup runs the activity up to resumed, so its views can be found at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // StartProgram.await's boolean result is asserted, so a condition that never holds fails
        // the test.
        assertTrue(StartProgram.await(condition));
    }

    private static void click(Activity activity, String name) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // under its resource name.
        assertTrue(name, activity.findViewById(id(name)).performClick());
    }

    private static void type(Activity activity, String name, String value) {
        ((TextView) activity.findViewById(id(name))).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String ago(long millis) {
        // Account times are millisecond text; for example, ago(10_000) is ten seconds before now.
        return String.valueOf(System.currentTimeMillis() - millis);
    }

    private static int id(String name) {
        return ResourceUtils.getViewId(app(), name);
    }

    private static String string(String name) {
        return ResourceUtils.getStringResource(app(), name);
    }

    /**
     * Writes a static field by reflection; the tests use it to reset a singleton and a counter
     * between runs.
     */
    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
