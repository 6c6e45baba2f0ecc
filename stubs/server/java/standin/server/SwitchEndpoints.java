// Part of the stand-in server: the SDK switches that the init screen asks for (which login
// channels are offered).
package standin.server;

public final class SwitchEndpoints {
    /** The switches that the next answers give; a test may change them. */
    public static volatile String isFBEnable = "1";
    public static volatile String isGoogleLoginEnable = "1";

    private SwitchEndpoints() {
    }

    static void register() {
        StandInServer.route("/switchIOS/getSwitch.do", (params, body) ->
                "{\"code\":\"1\",\"isFBEnable\":\"" + isFBEnable + "\",\"isGoogleLoginEnable\":\""
                        + isGoogleLoginEnable + "\"}");
    }
}
