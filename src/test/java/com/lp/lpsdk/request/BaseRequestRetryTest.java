/*
 * Checks how BaseRequest retries a failed HTTP call by pointing it at a StandInServer route whose
 * answer depends on the "mode" body field. "ok" returns a JSON code, "page" returns HTML, and
 * anything else returns null. The hits counter counts server calls, and every LPData posted to the
 * request's observers is added to results. One request object is reused across four sends, so the
 * retry count carried from one send to the next is what the test pins.
 */
package com.lp.lpsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.http.HttpBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/** BaseRequest's retry count per request type: the login requests rest on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestRetryTest {
    private final AtomicInteger hits = new AtomicInteger();
    private final List<LPData> results = new ArrayList<>();

    @Test
    public void failureIsRetriedOnceExceptRightAfterAnAnswer() throws Exception {
        StandInServer.start();
        StandInServer.route("/test/retry", (params, body) -> {
            hits.incrementAndGet();
            // "fail" matches neither branch and gets null, which the first send shows BaseRequest
            // reports as a failure.
            return "ok".equals(params.get("mode")) ? "{\"code\":\"1\"}" : "page".equals(params.get("mode")) ? "<html></html>" : null;
        });
        BaseRequest request = new BaseRequest(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(int requestType, String code, String data, Map<String, Object> extraData) {
                // The override posts a success result built from the request's own params, so the
                // "ok" send yields an observable LPData.
                postResult(createParams(), requestType, true);
            }
        };
        request.addObserver((observable, arg) -> results.add((LPData) arg));

        send(request, "fail", 1);
        // One call plus one retry brings hits to 2, yet only one failed result is posted.
        assertEquals(2, hits.get());
        assertFalse(results.get(0).isSuccess());

        send(request, "ok", 2);
        assertTrue(results.get(1).isSuccess());

        // the answer left the count at 1, so this failure is reported without a retry
        send(request, "fail", 3);
        // Hits was 3 after the "ok" send, so reaching 4 means exactly one call.
        assertEquals(4, hits.get());
        assertFalse(results.get(2).isSuccess());

        // an answer that is not JSON is reported as an error too
        send(request, "page", 4);
        assertFalse(results.get(3).isSuccess());
    }

    private void send(BaseRequest request, String mode, int resultsAfter) throws InterruptedException {
        // The request is sent with request type 990 and code "1". Results arrive from another
        // thread and are posted through the main looper, so the loop alternates sleeping and
        // idling until resultsAfter results exist or 10 seconds pass.
        HashMap<String, String> body = new HashMap<>();
        body.put("mode", mode);
        request.sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(body).setRequestType(990)
                .setUrl(StandInServer.baseUrl() + "/test/retry").build(), "1");
        long deadline = System.currentTimeMillis() + 10_000;
        while (results.size() < resultsAfter && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further short wait and idle lets any surplus result, such as one from an extra retry,
        // land before the exact size check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(resultsAfter, results.size());
    }
}
