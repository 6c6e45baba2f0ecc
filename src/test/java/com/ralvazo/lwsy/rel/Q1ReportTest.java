/*
 * Checks the reports the program posts to the Q1 log server, as recorded by Q1LogEndpoints. These
 * are the start report on launch, the level-up and login reports when answers are refused, and the
 * pay log from Q1ZF and reportPayment. awaitUploads lets a test wait for work already queued on
 * LogReporter's executor. sign and md5 recompute the Sign fields so the sent values can be
 * compared. setUp drains and clears before each test, so each test counts only its own reports.
 */
package com.ralvazo.lwsy.rel;

import static org.junit.Assert.*;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.a.report.LogReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.server.Q1LogEndpoints;

/** J32, J33: the Q1 reports as the program sends them to the log server. */
@RunWith(RobolectricTestRunner.class)
public class Q1ReportTest {

    @Before
    public void setUp() throws Exception {
        // Uploads from an earlier test may still be running. Draining them before clearing keeps
        // them out of this test's counts.
        awaitUploads();
        Q1LogEndpoints.clear();
    }

    /** J33: the start report of a new user; a refused report is tried three times in all. */
    @Test
    public void startReportIsSignedAndRefusedReportsAreTriedThreeTimes() throws Exception {
        StartProgram.launch();
        awaitUploads();
        List<JSONObject> starts = Q1LogEndpoints.received(Q1LogEndpoints.START);
        assertEquals(1, starts.size());
        JSONObject start = starts.get(0);
        assertEquals("1001", start.getString("APPID"));
        assertEquals(1, start.getInt("PID"));
        assertEquals("2001", start.getString("RADID"));
        assertEquals(1, new JSONObject(start.getString("ExtInfo")).getInt("startNum"));
        // The start Sign covers these ten fields in this exact order, so reordering the keys
        // changes the expected hash.
        assertEquals(sign(start, "PID", "APPID", "OS", "MOD", "VER", "MAC", "UUID", "RADID", "RSID", "StartTime"),
                start.getString("Sign"));

        // The next three answers fail: the level report takes them all, the login report then
        // goes through at once.
        Q1LogEndpoints.refuseNext(3);
        LogReporter.reportLevelUp(3, 42, "Hero", 7, "acc9");
        LogReporter.reportLogin(3, 42, "Hero", 7, "acc9", "tok", "1700000000");
        awaitUploads();
        List<JSONObject> levels = Q1LogEndpoints.received(Q1LogEndpoints.LEVEL);
        // The level report made three attempts, all refused and all recorded, which used up the
        // refusals before the login report was sent.
        assertEquals(3, levels.size());
        assertEquals(7, levels.get(2).getInt("ActorLevel"));
        // Written out, the level Sign is APPID, server 3, account, actor name and level 7 joined
        // by "_" with the salt "0": the same shape sign builds.
        assertEquals(md5("1001_3_acc9_Hero_7_0"), levels.get(2).getString("Sign"));
        List<JSONObject> logins = Q1LogEndpoints.received(Q1LogEndpoints.LOGIN);
        assertEquals(1, logins.size());
        assertEquals("Hero", logins.get(0).getString("ActorName"));
        assertEquals(sign(logins.get(0), "APPID", "MAC", "UUID", "RADID", "RSID", "LoginTime", "ServerID"),
                logins.get(0).getString("Sign"));
    }

    /** J32: the game's Q1ZF reports a payment of 4999 hundredths in USD. */
    @Test
    public void q1zfPostsThePayLog() throws Exception {
        MainActivity main = StartProgram.launch();
        // The amount 4999 arrives as 4999, so Q1ZF applies no further scaling to its integer
        // amount.
        main.Q1ZF(0, 3, "order-1", 4999, "ig1", "Gem", "acc9");
        awaitUploads();
        List<JSONObject> pays = Q1LogEndpoints.received(Q1LogEndpoints.PAY);
        assertEquals(1, pays.size());
        JSONObject pay = pays.get(0);
        assertEquals(4999, pay.getInt("Amount"));
        assertEquals("order-1", pay.getString("OrderID"));
        assertEquals("acc9", pay.getString("User"));
        assertEquals("USD", pay.getString("CurrencyType"));
        assertEquals(3, pay.getInt("ServerID"));
        assertEquals("ig1", pay.getString("ActorID"));
        assertEquals("Gem", pay.getString("ActorName"));
        // The pay Sign hashes APPID, order id and the salt "0" joined with no separator.
        assertEquals(md5("1001order-10"), pay.getString("Sign"));

        // an amount that is not a number still reaches the log server
        Q1PlatformSDK.reportPayment(3, "order-2", "n/a", "ig1", "Gem", "acc9", "USD");
        awaitUploads();
        // A non-numeric amount is kept as the raw text, so it is read with getString.
        assertEquals("n/a", Q1LogEndpoints.received(Q1LogEndpoints.PAY).get(1).getString("Amount"));
    }

    /** Waits until LogReporter's worker has run every upload submitted so far. */
    public static void awaitUploads() throws Exception {
        // The function reads LogReporter's private static executor field by reflection and waits
        // up to 60 seconds on an empty task's future. This covers all earlier uploads only if the
        // executor runs tasks one at a time in submission order. If the wait times out, it throws
        // TimeoutException.
        Field executor = LogReporter.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get(60, TimeUnit.SECONDS);
    }

    /** md5 of the sent values joined with "_", then the salt "0". */
    static String sign(JSONObject sent, String... keys) throws Exception {
        // Each value is appended through the JSON value's string form followed by "_", so the salt
        // lands after the last separator. For example, values "1001" and "x" give md5("1001_x_0").
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            joined.append(sent.get(key)).append('_');
        }
        return md5(joined.append('0').toString());
    }

    static String md5(String text) throws Exception {
        // BigInteger(1, digest) reads the bytes as a positive number. %032x then zero-pads to 32
        // lowercase hex digits, so a digest with leading zero bytes keeps its full length.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
