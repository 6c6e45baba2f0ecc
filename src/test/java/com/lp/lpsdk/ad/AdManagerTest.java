/*
 * Drives the game's event entry points on a launched MainActivity under Robolectric and checks
 * what each call leaves behind: log lines per analytics tag, form posts recorded by StandInServer,
 * LPGameInfo fields, prefs, dialogs and the debug popup. setUp gives every test a fresh AdManager,
 * a running server with nothing received, a new launch and an empty ShadowLog, so the checks count
 * only the test's own calls. Work that finishes later is checked through awaitLog and
 * awaitReceived. These poll with short sleeps and main-looper idles for up to 10 seconds. messages
 * only reads what is already logged.
 */
package com.lp.lpsdk.ad;

import static org.junit.Assert.assertEquals;
import static com.ralvazo.lwsy.rel.StartProgram.answerStorage;
import static com.ralvazo.lwsy.rel.StartProgram.idle;
import static com.ralvazo.lwsy.rel.StartProgram.openInit;
import static com.ralvazo.lwsy.rel.StartProgram.started;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lp.lpsdk.activity.login.LPLoginActivity;
import com.lp.lpsdk.activity.login.LPLoginSwitchActivity;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.ralvazo.lwsy.rel.MainActivity;
import com.ralvazo.lwsy.rel.StartProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The game's event calls, from MainActivity through LPSDK and AdManager to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The paths are the server paths that awaitReceived and StandInServer.received match posts on,
     * and the tags are matched exactly by messages.
     */
    private static final String SEND_DATA = "/sendFbData/sendDataNew.do";
    private static final String ROLE = "/sdkAnalyData/cleateRoleID.do";
    private static final String FB = "FacebookAppEvents";
    private static final String FIREBASE = "FirebaseAnalytics";

    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearReceived();
        // AdManager keeps a static instance that outlives a test in the same JVM; nulling it
        // before launch makes this launch build a new one.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = StartProgram.launch();
        // Cleared after launch so launch-time logs never count toward a test's assertions.
        ShadowLog.clear();
    }

    @Test
    public void saveServerInfoFillsGameInfoAndLogsRoleLogin() throws Exception {
        // One call logs one event under each of three tags, read at once, and posts lp_role_login
        // with roleID r9, which is awaited because the post arrives later.
        game.LPSaveServerInfo("s1", "Server One", "r9", "Hero");
        assertEquals("s1", LPGameInfo.getServerCode());
        assertEquals("r9", LPGameInfo.getRoleId());
        assertEquals("Hero", LPGameInfo.getRoleName());
        assertEquals(Collections.singletonList("logEvent fb1ixz {}"), messages("Adjust"));
        assertEquals(Collections.singletonList("logEvent lp_role_login {}"), messages(FB));
        assertEquals(Collections.singletonList("logEvent lp_role_login {}"), messages(FIREBASE));
        assertEquals("r9", awaitReceived(SEND_DATA, "lp_role_login").get("roleID"));
    }

    @Test
    public void upLevelSetsLevelAndLogsLevelUp() {
        // The empty second and third arguments leave only the level in LPGameInfo; the entries
        // read here carry empty params.
        game.LPUpLevel("12", "", "");
        assertEquals("12", LPGameInfo.getLevel());
        assertEquals(Collections.singletonList("logEvent fb_mobile_achieved_level {}"), messages(FB));
        assertEquals(Collections.singletonList("logEvent level_up {}"), messages(FIREBASE));
    }

    @Test
    public void createRoleSendsRoleReportAndTutorialCompleteIsLogged() throws Exception {
        // Server info comes first so the role report carries r9 and s1.
        game.LPSaveServerInfo("s1", "Server One", "r9", "Hero");
        game.LPCreateRole("", "");
        assertTrue(messages(FB).contains("logEvent fb_mobile_completed_registration {}"));
        assertTrue(messages(FIREBASE).contains("logEvent tutorial_begin {}"));
        // A null event name takes the first post on ROLE whatever its eventName.
        Map<String, String> role = awaitReceived(ROLE, null);
        assertEquals("r9", role.get("roleID"));
        assertEquals("s1", role.get("serverCode"));
        // the form fields, passport among them, stay out of the log while debug mode is off
        assertFalse(StartProgram.logged("passport="));
        game.LPTutorialComplete("", "", "");
        assertTrue(messages(FB).contains("logEvent fb_mobile_tutorial_completion {}"));
        assertTrue(messages(FIREBASE).contains("logEvent tutorial_complete {}"));
    }

    @Test
    public void submitEventSendsJsonFieldsAsStringsAndIgnoresBadJson() throws Exception {
        // Neither text that is not JSON nor JSON without a name logs anything under the three
        // tags.
        game.LPSubmitEvent("not json");
        game.LPSubmitEvent("{\"lvl\":3}");
        assertTrue(messages(FB).isEmpty() && messages(FIREBASE).isEmpty() && messages("Adjust").isEmpty());
        // Facebook logs the name as given, while Firebase gets present_offer, first set as a user
        // property with value null, then logged with lvl.
        game.LPSubmitEvent("{\"name\":\"gc_click_66\",\"lvl\":3}");
        assertEquals(Collections.singletonList("logEvent gc_click_66 {}"), messages(FB));
        assertEquals(Arrays.asList("setUserProperty present_offer=null", "logEvent present_offer {lvl=3}"),
                messages(FIREBASE));
        assertEquals("gc_click_66", awaitReceived(SEND_DATA, "gc_click_66").get("eventName"));
        // Exactly one post on SEND_DATA: the two rejected calls sent nothing.
        assertEquals(1, StandInServer.received(SEND_DATA).size());
    }

    @Test
    public void answer1001LogsItsSendDataEntries() throws Exception {
        game.LPSaveServerInfo("s1", "Server One", "r9", "Hero");
        game.LPUpLevel("12", "", "");
        // The entry with fb_level=12 is awaited rather than read at once, because it is logged
        // after the level_up post, later than the empty-params entry checked in
        // upLevelSetsLevelAndLogsLevelUp.
        Map<String, String> sent = awaitReceived(SEND_DATA, "level_up");
        assertEquals("12", sent.get("level"));
        awaitLog(FB, "logEvent fb_mobile_achieved_level {fb_level=12}");
    }

    @Test
    public void logoutAfterGuestLoginLogsEventAndNextLoginOpensChooser() throws Exception {
        answerStorage(openInit(), true);
        // AccountStore's static instance is nulled too, so the store is rebuilt for this test
        // instead of carrying accounts from an earlier one.
        Field accounts = AccountStore.class.getDeclaredField("instance");
        accounts.setAccessible(true);
        accounts.set(null, null);
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        LPLoginActivity first = open(LPLoginActivity.class);
        // The click on lp_login_activity_sw logs in from the first login screen; success is seen
        // as a Unity log line.
        first.findViewById(ResourceUtils.getViewId(first, "lp_login_activity_sw")).performClick();
        awaitLog("Unity", "MainObject.OnSdkLoginSuccess");
        assertTrue(new PrefsStore(game).isLogin());
        // Cleared so the lists below hold only what LPLogout logs.
        ShadowLog.clear();
        game.LPLogout();
        assertEquals(Collections.singletonList("logEvent lp_logout {}"), messages(FB));
        assertEquals(Collections.singletonList("logEvent lp_logout {}"), messages(FIREBASE));
        assertFalse(new PrefsStore(game).isLogin());
        // With the login flag off, LPSdkLoginActivity now starts LPLoginSwitchActivity, not the
        // first login screen.
        game.LPLogin();
        open(LPSdkLoginActivity.class);
        assertNotNull(started(LPLoginSwitchActivity.class));
    }

    @Test
    public void quitGameDialogConfirmRestartsAndCancelKeepsGame() {
        // Dropped so the null check on the cancel path sees only activities started after this
        // point.
        shadowOf(game).clearNextStartedActivities();
        game.LPQuitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses: the game does not finish and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        game.LPQuitGame();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // restartApp ends the process after going home: keep this JVM alive by refusing the exit.
        System.setSecurityManager(new SecurityManager() {
            // Everything but exit is allowed, so installing this manager and setting it back to
            // null are not refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception carrying its status; the catch expects status
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Reached only if no exit was attempted.
            fail("restartApp did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Reset in finally so later tests run without this manager even when an assertion here
            // fails.
            System.setSecurityManager(null);
        }
        // The home Intent was started before the exit was refused.
        Intent home = shadowOf(game).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void firebaseLogsMappedNameOnceAndUnmappedNameAsItIs() {
        // gc_title_1 maps to post_score, which is set as a user property and then logged once.
        // gc_level2 has no mapping and is logged under its own name with no user property. The
        // list order shows each call finished before the next.
        game.LPSubmitEvent("{\"name\":\"gc_title_1\"}");
        game.LPSubmitEvent("{\"name\":\"gc_level2\"}");
        assertEquals(Arrays.asList("setUserProperty post_score=null", "logEvent post_score {}",
                "logEvent gc_level2 {}"), messages(FIREBASE));
    }

    @Test
    public void sendDataTypesAreLoggedWithTheirParamsAndOtherCodesLogNothing() throws Exception {
        game.LPSaveServerInfo("s1", "Server One", "r9", "Hero");
        // Waits for a LPSDK log line holding the code 1000 response, then idles so its handling
        // finishes before the Facebook list is read.
        awaitLog("LPSDK", " {\"code\":\"1000\"");
        idle();
        assertEquals(Collections.singletonList("logEvent lp_role_login {}"), messages(FB));
        game.LPSubmitEvent("{\"name\":\"gc_pay_66\"}");
        String purchase = awaitLog(FB, "logEvent fb_mobile_purchase");
        // The content type is digits, an underscore and the role id r9, the currency is TWD, and
        // the value is 66, the same number as in the event name.
        assertTrue(purchase, purchase.matches(".*fb_content_type=\\d+_r9, fb_currency=TWD.*value=66}"));
        game.LPSubmitEvent("{\"name\":\"lp_add_payment_info\"}");
        String added = awaitLog(FB, "logEvent fb_mobile_added_payment_info {fb_content_id");
        // The description is lwsy, and the max rating value and search string are r9 and s1 from
        // the saved server info.
        assertTrue(added, added.matches(".*fb_content_type=\\d+_r9, fb_description=lwsy, "
                + "fb_max_rating_value=r9, fb_search_string=s1}"));
    }

    @Test
    public void debugPopupListsEachEventWithItsParams() {
        // Debug mode on makes each event a row in the popup checked below.
        new PrefsStore(game).setSdkDebug(true);
        // The activity manager reports one running task topped by the game, so any look at the
        // front activity finds the game.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        game.LPSubmitEvent("{\"name\":\"gc_click_66\",\"lvl\":3}");
        game.LPSubmitEvent("{\"name\":\"gc_say\"}");
        game.LPLogout();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout list = (LinearLayout) popup.getContentView();
        // Three rows, one per call in order. Mapped events add their Firebase name, lvl shows as
        // the string "3", and logout has no Firebase part and null params.
        assertEquals(3, list.getChildCount());
        assertEquals("触发事件名 : gc_click_66 firebase事件名: present_offer  参数 : {\"lvl\":\"3\"}",
                ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("触发事件名 : gc_say firebase事件名: share  参数 : {}",
                ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("触发事件名 : lp_logout  参数 : null", ((TextView) list.getChildAt(2)).getText().toString());
    }

    /**
     * The messages logged under exactly this tag, oldest first, read once with no waiting.
     */
    private static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    /**
     * Returns the first message that contains prefix anywhere, not only at its start, polling up
     * to 10 s; on timeout the error lists every message under the tag.
     */
    private static String awaitLog(String tag, String prefix) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (String msg : messages(tag)) {
                if (msg.contains(prefix)) {
                    return msg;
                }
            }
            idleAwhile();
        }
        throw new AssertionError("no " + tag + " log " + prefix + " in " + messages(tag));
    }

    /**
     * Returns the first post on path whose eventName matches, or any post when eventName is null,
     * polling up to 10 s.
     */
    private static Map<String, String> awaitReceived(String path, String eventName) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (Map<String, String> params : StandInServer.received(path)) {
                if (eventName == null || eventName.equals(params.get("eventName"))) {
                    return params;
                }
            }
            idleAwhile();
        }
        throw new AssertionError("nothing received on " + path + " for " + eventName);
    }

    /**
     * Builds the activity from the Intent that started(cls) returns and runs it through create,
     * start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * The 10 ms sleep lets background threads post their results before the main looper runs what
     * is queued.
     */
    private static void idleAwhile() throws InterruptedException {
        Thread.sleep(10);
        idle();
    }

}
