/*
 * Checks the MainActivity methods the game calls. These cover device facts, screen and battery
 * values, permission requests, adding images to MediaStore, reading from the main OBB, and
 * restarting through RestartGameService. Every test works on an activity from StartProgram's
 * launch. Robolectric shadows seed what the device would report and record what the activity asked
 * the system for.
 */
package com.ralvazo.lwsy.rel;

import static com.ralvazo.lwsy.rel.StartProgram.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = launch();
    }

    private void battery(int level, int scale, int health, int status) {
        // Sends a battery broadcast with the given extras, then idles so the activity's receiver
        // has run before the caller reads the level.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", scale).putExtra("health", health).putExtra("status", status));
        idle();
    }

    /** J3: device facts; the battery level is -2 until a battery broadcast. */
    @Test
    public void deviceFactsForTheGame() {
        assertEquals(Build.BRAND, main.GetSystemParameter("Brand"));
        assertEquals(Build.MODEL, main.GetSystemParameter("Model"));
        // An unsupported key such as "Color" gives an empty string rather than null.
        assertEquals("", main.GetSystemParameter("Color"));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted and the telephony shadow seeded first, so GetSystemParameter
        // is expected to return that device id unchanged.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", main.GetSystemParameter("IMEI"));
        // DPI is density times 160, so a density of 1.0 gives 160.
        assertEquals(main.getResources().getDisplayMetrics().density * 160f, main.GetScreenDPI(), 0.01f);
        main.setScreenBrightness(100);
        assertEquals(100, main.getScreenBrightness());
        // -2 is the level before any battery broadcast has arrived.
        assertEquals(-2f, main.getBatteryLevel(), 0f);
        battery(57, 100, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING);
        // The level is level divided by scale: 57 / 100 = 0.57.
        assertEquals(0.57f, main.getBatteryLevel(), 1e-4f);
    }

    /** J4: only the permissions not yet granted are asked for. */
    @Test
    public void requestPermissionAsksOnlyForMissingOnes() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.requestPermission(7, Manifest.permission.READ_PHONE_STATE);
        // With every asked permission already granted, no system request is made.
        assertNull(shadowOf(main).getLastRequestedPermission());
        main.requestPermission(7, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // From the mixed pair, only the missing coarse-location permission is forwarded, under
        // request code 7.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
    }

    /** J5: an existing file becomes a MediaStore row; a missing one gives 0. */
    @Test
    public void addImageToGalleryInsertsExistingFilesOnly() throws Exception {
        // The app asks for legacy storage, where _data may be written; Robolectric's fake
        // MediaStore refuses _data, so the host takes the rows itself.
        ShadowContentResolver.registerProviderInternal("media", null);
        File png = new File(main.getCacheDir(), "shot.png");
        // createNewFile returns true only if the file did not exist, so the file is both new and
        // present.
        assertTrue(png.createNewFile());
        assertEquals(1, MainActivity.addImageToGallery(png.getPath()));
        assertEquals(0, MainActivity.addImageToGallery(new File(main.getCacheDir(), "none.png").getPath()));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(main.getContentResolver()).getInsertStatements();
        // The missing file inserted nothing, so the single row belongs to shot.png.
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        // The row's DATA column holds the file's absolute path.
        assertEquals(png.getAbsolutePath(), rows.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    /** J6: assets/<name> of main.<versionCode>.<package>.obb; null for a missing entry. */
    @Test
    public void readFromObbReadsTheMainObb() throws Exception {
        // An external directory is added so getObbDir has storage to point at.
        ShadowEnvironment.addExternalDir("sdcard");
        // The test builds the name with version code 1 to match the
        // main.<versionCode>.<package>.obb pattern.
        File obb = new File(main.getObbDir(), "main.1." + main.getPackageName() + ".obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // The entry is stored under the assets/ prefix, while readFromObb is given the bare
            // name.
            zip.putNextEntry(new ZipEntry("assets/level1.txt"));
            zip.write("level one".getBytes());
        }
        assertEquals("level one", new String(main.readFromObb("level1.txt")));
        assertNull(main.readFromObb("level2.txt"));
    }

    /** J7: Restart starts RestartGameService, which launches the launcher activity. */
    @Test
    public void restartRelaunchesTheLauncher() {
        // Restart finishes the activity and starts the service, which the next two checks confirm.
        main.Restart(main);
        assertTrue(main.isFinishing());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(RestartGameService.class.getName(), service.getComponent().getClassName());
        // Earlier started activities are cleared, so started() sees only the launch done by the
        // service.
        shadowOf(app()).clearNextStartedActivities();
        // handleIntent runs the service's work synchronously on the test thread.
        Robolectric.buildIntentService(RestartGameService.class, service).create().handleIntent();
        assertNotNull(started(MainActivity.class));
        // The service also kills its own process, which ShadowProcess records by pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
