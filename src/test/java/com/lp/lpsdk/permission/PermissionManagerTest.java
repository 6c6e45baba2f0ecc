/*
 * Drives PermissionManager's static request and result methods against a launched MainActivity,
 * recording every callback as "requestCode resultCode permissions" text in the results list. Each
 * test calls requestPermissions first. Where the system would show a prompt, the test then
 * delivers onRequestPermissionsResult itself, because Robolectric never answers a prompt. Three
 * outcomes are pinned. Held permissions report resultCode 0 with null permissions and no prompt.
 * Refused ordinary permissions report 1 with their names. Refused storage that may be asked again
 * shows a retry dialog instead of calling back.
 */
package com.lp.lpsdk.permission;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.ralvazo.lwsy.rel.StartProgram.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lp.lpsdk.util.ResourceUtils;
import com.ralvazo.lwsy.rel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private MainActivity main;
    /**
     * JUnit builds a new test instance for every test method, so this list starts empty in each
     * test and results never carry over.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * String concatenation turns a null permissions argument into "null", which is what the
     * expected "[5 0 null]" text matches.
     */
    private final PermissionManager.PermissionCallback callback =
            (requestCode, resultCode, permissions) -> results.add(requestCode + " " + resultCode + " " + permissions);

    @Before
    public void setUp() throws Exception {
        main = launch();
    }

    @Test
    public void heldPermissionsSucceedWithoutAsking() {
        shadowOf(app()).grantPermissions(READ_PHONE_STATE);
        // The permission is already granted, so the callback has fired by the time this call
        // returns and the assertion can follow directly.
        PermissionManager.requestPermissions(main, callback, 5, new String[]{READ_PHONE_STATE});
        assertEquals("[5 0 null]", results.toString());
        // Null means no system prompt was recorded at all.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void refusedOtherPermissionsFailWithTheirNames() {
        PermissionManager.requestPermissions(main, callback, 5, new String[]{READ_PHONE_STATE});
        // The test delivers the denial itself with the same request code 5, since the recorded
        // request is never answered.
        PermissionManager.onRequestPermissionsResult(main, 5, new String[]{READ_PHONE_STATE}, new int[]{PERMISSION_DENIED});
        assertEquals("[5 1 [" + READ_PHONE_STATE + "]]", results.toString());
    }

    /** Storage refused but askable again: the retry dialog asks again for the refused ones only. */
    @Test
    public void refusedStorageOffersARetry() {
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        PermissionManager.requestPermissions(main, callback, 5, storage);
        // Only WRITE is flagged as askable again, and READ is both granted in the shadow app and
        // reported granted below, so WRITE is the only refused permission.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        PermissionManager.onRequestPermissionsResult(main, 5, storage, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // The dialog is shown through queued main-looper work, so it exists only after idling.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResourceUtils.getStringResource(main, "lp_permission_tips_retry_msg"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's re-request is also posted, so a second idle is needed before
        // checking the last request.
        idle();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // No callback has fired yet because the flow is still waiting on the second prompt.
        assertTrue(results.isEmpty());
    }
}
