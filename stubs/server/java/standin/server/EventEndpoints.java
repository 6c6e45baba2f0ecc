// Part of the stand-in server: the sendData and role endpoints.
package standin.server;

import java.util.HashMap;
import java.util.Map;

public final class EventEndpoints {
    /**
     * The Facebook events the server asks the SDK to log for an event name, as the sendData
     * entries ("type" and "data") of its 1001 answer. Follows AdManager's Facebook mapping.
     */
    static final Map<String, String[][]> SEND_DATA = new HashMap<>();

    static {
        SEND_DATA.put("level_up", new String[][]{{"Level", ""}});
        SEND_DATA.put("lp_complete_registration", new String[][]{{"CompleteRegistration", ""}});
        SEND_DATA.put("lp_tutorial_complete", new String[][]{{"TutorialCompletion", ""}});
        SEND_DATA.put("lp_add_payment_info", new String[][]{{"AddInfo", ""}});
        SEND_DATA.put("gc_pay_66", new String[][]{{"Purchase", "66"}});
    }

    private EventEndpoints() {
    }

    static void register() {
        StandInServer.route("/sendFbData/sendDataNew.do", (params, body) -> {
            String[][] entries = SEND_DATA.get(params.get("eventName"));
            if (entries == null) {
                return "{\"code\":\"1000\",\"message\":\"nothing to send\"}";
            }
            StringBuilder sendData = new StringBuilder("[");
            for (String[] entry : entries) {
                if (sendData.length() > 1) {
                    sendData.append(',');
                }
                sendData.append("{\"type\":\"").append(entry[0]).append("\",\"data\":\"").append(entry[1]).append("\"}");
            }
            return "{\"code\":\"1001\",\"sendData\":" + sendData.append(']') + "}";
        });
        // What the role reports carry is kept with every request (StandInServer.received).
        StandInServer.route("/sdkAnalyData/cleateRoleID.do", (params, body) ->
                "{\"code\":\"1000\",\"message\":\"success\"}");
    }
}
