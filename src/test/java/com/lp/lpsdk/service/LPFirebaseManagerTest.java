/*
 * Resolves the app's own service for the Firebase messaging event action and checks that the first
 * match is LPFirebaseManager. It then builds that service with Robolectric, hands it a new token,
 * and checks the log line through StartProgram's logged.
 */
package com.lp.lpsdk.service;

import static com.ralvazo.lwsy.rel.StartProgram.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LPFirebaseManagerTest {

    /** J9: the push-token service is declared for the messaging event and gets onNewToken. */
    @Test
    public void declaredServiceReceivesNewToken() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(event, 0);
        // If no service is declared, get(0) throws IndexOutOfBoundsException and fails the test
        // before the name comparison.
        assertEquals(LPFirebaseManager.class.getName(), services.get(0).serviceInfo.name);
        Robolectric.buildService(LPFirebaseManager.class, event).create().get().onNewToken("token-1");
        assertTrue(logged("onNewToken token-1"));
    }
}
