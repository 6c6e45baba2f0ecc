// Part of the stand-in server: the Q1 log server's endpoints, reached through the http proxy setting.
// Each report is a POST of one JSON object; the server keeps it and answers {"code":1}.
package standin.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Q1LogEndpoints {

    /** Start (type 9), login (10), level (11) and pay (14) reports. */
    public static final String START = "/api/AppLog/AddAppStartLog";
    public static final String LOGIN = "/api/AppLog/AddAppLoginLog";
    public static final String LEVEL = "/api/AppLog/AddAppUserLevelLog";
    public static final String PAY = "/api/AddAppPayLog";

    /** The reports received per path, oldest first (including the ones answered as failures). */
    private static final Map<String, List<JSONObject>> reports = new HashMap<>();

    /** How many of the next reports are refused with {"code":0}. */
    private static int refuseNext;

    private Q1LogEndpoints() {
    }

    static void register() {
        for (String path : new String[]{START, LOGIN, LEVEL, PAY}) {
            StandInServer.route(path, (params, body) -> {
                JSONObject report = new JSONObject(body);
                synchronized (Q1LogEndpoints.class) {
                    reports.computeIfAbsent(path, p -> new ArrayList<>()).add(report);
                    if (refuseNext > 0) {
                        refuseNext--;
                        return "{\"code\":0}";
                    }
                }
                return "{\"code\":1}";
            });
        }
    }

    /** The reports received on this path so far, oldest first. */
    public static synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(reports.getOrDefault(path, new ArrayList<>()));
    }

    /** Answers the next n reports with {"code":0}, which the program takes as a failure. */
    public static synchronized void refuseNext(int n) {
        refuseNext = n;
    }

    /** Forgets the reports received and refuses none. */
    public static synchronized void clear() {
        reports.clear();
        refuseNext = 0;
    }
}
