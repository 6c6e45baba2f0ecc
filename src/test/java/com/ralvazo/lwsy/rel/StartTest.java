package com.ralvazo.lwsy.rel;

import static com.ralvazo.lwsy.rel.StartProgram.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;

import com.lp.lpsdk.activity.init.LPInitStatusActivity;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.MachineIdHelper;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.lp.lpsdk.view.LoadingDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.SwitchEndpoints;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: the init screen asks for storage; allowing it gets the switches and finishes init. */
    @Test
    public void grantingStorageFinishesInitUnderTheSplash() throws Exception {
        SwitchEndpoints.isGoogleLoginEnable = "0";
        try {
            MainActivity main = launch();
            LPInitStatusActivity init = openInit();
            // The dialog shown while the init screen opens; it must be closed once init finishes.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    shadowOf(init).getLastRequestedPermission().requestedPermissions);

            answerStorage(init, true);
            assertTrue(awaitLog("LPInit Finished!"));
            assertTrue(init.isFinishing());
            assertFalse(loading.isShowing());
            assertTrue(LPStatusControllerInfo.getIsFBEnable());
            assertFalse(LPStatusControllerInfo.getIsGoogleLoginEnable());
            // Each request to this path leaves its parameter map; the last one must carry the
            // app's game code.
            List<Map<String, String>> asked = StandInServer.received("/switchIOS/getSwitch.do");
            assertEquals(LPAppInfo.getInstance().getGameCode(), asked.get(asked.size() - 1).get("gameCode"));
            ViewGroup content = main.findViewById(android.R.id.content);
            // The game view at index 0 plus the splash's two views, which the hide test removes.
            assertEquals(3, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        } finally {
            SwitchEndpoints.isGoogleLoginEnable = "1";
        }
    }

    /** The loading dialog shows on the screen that asks for it, after one asked without a screen. */
    @Test
    public void loadingDialogFollowsTheScreenThatAsks() throws Exception {
        launch();
        LPInitStatusActivity init = openInit();
        // The first call has only the Application; the second, from the init screen, must still
        // give a dialog that can show.
        LoadingDialog.getInstance(app());
        LoadingDialog loading = LoadingDialog.getInstance(init);
        loading.show();
        assertTrue(loading.dialog.isShowing());
    }

    /** J1: the start keeps a device number from preferences when the SDK folder can't be written. */
    @Test
    public void storedDeviceNumberSurvivesAnUnwritableSdkFolder() throws Exception {
        launch();
        // Lets the device-number work started by launch finish, so it can't rewrite the folder or
        // the number while the test sets them.
        joinDeviceNumberThreads();
        File folder = new File(AppUtils.getSdkDirPath(app()));
        // The folder can only be deleted once empty, so its file goes first; createNewFile then
        // puts a plain file at the folder's path, so nothing can be written inside it.
        new File(folder, "user.file").delete();
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        new PrefsStore(app(), "machineNumber").setMachine("device-7");
        MachineIdHelper.getInstance().refreshMachineNumber(app());
        assertTrue(awaitLog("sp文件已经存在machineNum"));
        joinDeviceNumberThreads();
        assertEquals("device-7", LPAppInfo.getInstance().getMachineNumber());
        // Removes the plain file so that later tests can create the folder again.
        folder.delete();
    }

    private static void joinDeviceNumberThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Picks threads whose stack at this instant has a MachineIdHelper frame; a thread that
            // isn't inside it at that moment is not waited for.
            if (Arrays.toString(thread.getStackTrace()).contains("MachineIdHelper")) {
                thread.join();
            }
        }
    }

    /** Denying storage with "don't ask again" shows the settings tips and does not finish init. */
    @Test
    public void denyingStorageForGoodShowsTheTips() throws Exception {
        launch();
        LPInitStatusActivity init = openInit();
        // Robolectric's shouldShowRequestPermissionRationale is false unless set, so this plain
        // denial reads as permanent; idle runs any posted work before the dialog is read.
        answerStorage(init, false);
        idle();
        assertEquals(ResourceUtils.getStringResource(init, "lp_permission_tips_msg"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(logged("LPInit Finished!"));
    }

    /** J2: the splash lies over the game view; hiding (twice, from the game's thread) removes both of its views. */
    @Test
    public void hideSplashRemovesBothViews() throws Exception {
        MainActivity main = launch();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(3, content.getChildCount());
        assertNotNull(content.getChildAt(1).getBackground());
        // Hides twice from a thread that isn't the main one: the second call must not fail or
        // remove more views, and idle then runs what they posted to the main looper.
        Thread game = new Thread(() -> {
            main.onHideSplash();
            main.onHideSplash();
        });
        game.start();
        game.join();
        idle();
        assertEquals(1, content.getChildCount());
        // Runs on the test's main thread, so both views are back without idling.
        main.onShowSplash();
        assertEquals(3, content.getChildCount());
    }
}
