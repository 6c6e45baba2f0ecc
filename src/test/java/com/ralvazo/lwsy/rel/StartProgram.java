package com.ralvazo.lwsy.rel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.lp.lpsdk.activity.init.LPInitStatusActivity;
import com.lp.lpsdk.http.HttpManager;
import com.lp.lpsdk.permission.PermissionManager;
import com.lp.lpsdk.view.LoadingDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.server.StandInServer;

/**
 * The start command: starts the program as Android would, with Robolectric as the host.
 * {@code mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}
 * The static methods are the host's part (stand-in server, launching activities, the user's answer
 * to the storage prompt, the main looper); the tests use them too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        LPInitStatusActivity init = openInit();
        answerStorage(init, true);
        // Gives false instead of throwing after 20 s, so the report below still prints before the
        // final assertion fails.
        boolean finished = awaitLog("LPInit Finished!");
        ViewGroup content = main.findViewById(android.R.id.content);
        System.out.println("== Init " + (finished ? "finished" : "NOT finished within 20 s")
                + "; game view: " + content.getChildCount() + " views (game view + splash)");
        System.out.println("== The game received " + UnityPlayer.sentMessages.size() + " messages");
        for (String[] m : UnityPlayer.sentMessages) {
            System.out.println("  " + m[0] + "." + m[1] + " " + m[2]);
        }
        System.out.println("== Key log lines");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.matches must match the whole tag, so only these four exact tags are printed.
            if (item.tag.matches("LWTag|Q1SDK|LPSDK|Unity")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        assertTrue(finished);
    }

    /**
     * Robolectric gives each test a fresh Application, which is why launch points statics at this
     * one.
     */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and launches the launcher activity. */
    public static MainActivity launch() throws Exception {
        StandInServer.start();
        // A request that an earlier test left in flight would answer into this one.
        settle();
        // The program's statics outlive the Application of an earlier test in this JVM.
        setStatic(LoadingDialog.class, "instance", null);
        LoadingDialog.context = null;
        setStatic(PermissionManager.class, "context", app());
        // setup() runs create, start, postCreate, resume and visible, so MainActivity's whole
        // startup happens inside this call.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the requests in flight and runs their answers on the main looper. */
    public static void settle() throws Exception {
        // client is a private static read by reflection; when it is null there are no calls to
        // wait for and nothing is idled.
        Field client = HttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(null);
        if (http != null) {
            // The wait's result is ignored, so after 20 s the test goes on with calls still
            // running; idle then runs the answers posted to the main looper.
            await(() -> http.dispatcher().runningCallsCount() == 0);
            idle();
        }
    }

    /**
     * Sets private statics too; a static final field would still throw IllegalAccessException.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The latest start request for this activity class (newer requests are dropped). */
    public static Intent started(Class<?> cls) {
        Intent intent;
        // Each getNextStartedActivity call consumes the intent it returns, so intents for other
        // classes taken before the match are gone afterwards; intents with no component are
        // skipped; the result is null when nothing matches.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Opens the init screen that LPSDK.init asked for. */
    public static LPInitStatusActivity openInit() {
        // During setup() the init screen asks for storage, and answerStorage later reads that
        // request.
        return Robolectric.buildActivity(LPInitStatusActivity.class, started(LPInitStatusActivity.class)).setup().get();
    }

    /** The user answers the last permission prompt of this activity: allow or deny all. */
    public static void answerStorage(Activity activity, boolean allow) {
        // Null if the activity never asked, and then the next line throws NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Only an allow changes the app's granted permissions, so later permission checks agree
        // with the results passed in; a denial leaves them as they were.
        if (allow) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static void idle() {
        // Robolectric's paused main looper runs nothing posted to it until idled; this runs every
        // task due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    /** Runs the main looper until the text is logged, for at most 20 s. */
    public static boolean awaitLog(String text) throws InterruptedException {
        return await(() -> logged(text));
    }

    /** Runs the main looper until the condition holds, for at most 20 s; whether it holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        boolean met;
        // The condition is checked before any sleep, so one already true returns at once;
        // otherwise each round sleeps 10 ms and idles, and the condition is checked again before
        // the deadline, so a success in the last round still counts.
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        return met;
    }
}
