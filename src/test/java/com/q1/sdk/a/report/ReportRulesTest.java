/*
 * Covers two rules the Q1 reports depend on. ReportUploader.buildEventParams parses the game's ext
 * text into the ExtInfo JSON. LogReporter.reportPayment turns amount text into an integer count of
 * hundredths. Before each test, setUp initialises Q1Core with a fresh activity, so the SDK has a
 * context when either path runs.
 */
package com.q1.sdk.a.report;

import static org.junit.Assert.*;

import android.app.Activity;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.internal.Q1Core;
import com.ralvazo.lwsy.rel.Q1ReportTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Q1LogEndpoints;
import standin.server.StandInServer;

/** The rules the Q1 reports rest on: the ext pairs and the amount in hundredths. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    @Before
    public void setUp() {
        Q1Core.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Only "key=value" pairs are kept, and the SDK's own keys win over the game's. */
    @Test
    public void extKeepsOnlyWholePairs() throws Exception {
        // The text splits on ";". "a=1" is kept, while "b" (no "=") and "c=2=3" (two "=") are
        // dropped. "sdkver=9" is replaced by the SDK's own "1.0.0", and this path adds no
        // startNum.
        JSONObject ext = new JSONObject((String) ReportUploader
                .buildEventParams("role", "a=1;b;c=2=3;sdkver=9").get("ExtInfo"));
        assertEquals("1", ext.getString("a"));
        assertFalse(ext.has("b"));
        assertFalse(ext.has("c"));
        assertEquals("1.0.0", ext.getString("sdkver"));
        assertFalse(ext.has("startNum"));
    }

    /** The amount text is scaled to hundredths and truncated. */
    @Test
    public void amountIsSentInHundredthsTruncated() throws Exception {
        StandInServer.start();
        Q1PlatformSDK.setLogcat(true);
        // Waiting and then clearing removes uploads left from launch, so the three PAY entries sit
        // at indexes 0 to 2 in send order.
        Q1ReportTest.awaitUploads();
        Q1LogEndpoints.clear();
        LogReporter.reportPayment(1, "acc", "6.5", "o1", 0, "USD");
        LogReporter.reportPayment(1, "acc", "12.345", "o2", 0, "USD");
        LogReporter.reportPayment(1, "acc", "19.99", "o3", 0, "USD");
        Q1ReportTest.awaitUploads();
        List<JSONObject> pays = Q1LogEndpoints.received(Q1LogEndpoints.PAY);
        assertEquals(650, pays.get(0).getInt("Amount"));
        // Working: "6.5" gives 650, "12.345" gives 1234.5 truncated to 1234, and "19.99" gives
        // exactly 1999, not 1998.
        assertEquals(1234, pays.get(1).getInt("Amount"));
        assertEquals(1999, pays.get(2).getInt("Amount"));
    }
}
