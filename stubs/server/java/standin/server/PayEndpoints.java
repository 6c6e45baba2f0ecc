// Part of the stand-in server: the pay endpoints (exchange switch, price, order, 873, save, verify,
// lost data, host-app file). Orders are records made by initPay; a purchase is accepted once, for
// an order of this server whose item it bought, signed as the billing stand-in signs (Base64 of the
// SHA-256 of the purchase JSON).
package standin.server;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class PayEndpoints {
    /** The host app that 873 asks to download instead of paying; null = pay through Google Play. */
    public static volatile String hostAppPackage = null;

    /** Whether 889 answers that the exchange is open ("1") or closed ("0"). */
    public static volatile boolean exchangeOpen = true;

    /** Whether the host-app file is served; false answers its download with 404. */
    public static volatile boolean hostAppServed = true;

    static final String HOST_APP_PATH = "/download/host_app.apk";

    /** itemCode -> amount, currency. */
    private static final Map<String, String[]> PRICES = new HashMap<>();

    static {
        PRICES.put("gem_60", new String[]{"0.99", "USD"});
        PRICES.put("gem_300", new String[]{"4.99", "USD"});
        PRICES.put("gem_980", new String[]{"14.99", "USD"});
    }

    private static final Map<String, Order> orders = new HashMap<>();
    private static int orderCounter;

    private PayEndpoints() {
    }

    /** One order made by initPay. */
    private static final class Order {
        final String id;
        final String passport;
        final String itemCode;
        final String amount;
        boolean paid;

        Order(String id, String passport, String itemCode, String amount) {
            this.id = id;
            this.passport = passport;
            this.itemCode = itemCode;
            this.amount = amount;
        }
    }

    static void register() {
        StandInServer.route("/dist/openElse.do", (params, body) -> answer(exchangeOpen ? "1" : "0", null));
        StandInServer.route("/iapGc/getProductID.do", (params, body) -> productId(params));
        StandInServer.route("/iapGc/initPayToGameGooglePay.do", (params, body) -> initPay(params));
        StandInServer.route("/gpcc/googleplay_change.do", (params, body) -> googlePlayChange());
        StandInServer.route("/GameParam/saveParams.do", (params, body) -> answer("3", null));
        StandInServer.route("/iapGc/googlePayFeedBack.do", (params, body) -> feedBack(params));
        StandInServer.route("/iapGc/sendLoseData.do", (params, body) -> answer("1000", null));
        StandInServer.route(HOST_APP_PATH, (params, body) ->
                hostAppServed ? ("host app " + hostAppPackage).getBytes(StandardCharsets.UTF_8) : null);
    }

    private static String productId(Map<String, String> params) throws Exception {
        String itemCode = params.get("itemCode");
        String[] price = itemCode == null ? null : PRICES.get(itemCode);
        if (price == null) {
            return answer("1001", "Unknown item").toString();
        }
        return answer("1000", null).put("itemCode", itemCode).put("amount", price[0])
                .put("currency", price[1]).toString();
    }

    private static synchronized String initPay(Map<String, String> params) throws Exception {
        String passport = params.get("passport");
        String itemCode = params.get("itemCode");
        String[] price = itemCode == null ? null : PRICES.get(itemCode);
        if (passport == null || passport.isEmpty()) {
            return answer("0", "Please log in first").toString();
        }
        if (price == null || !price[0].equals(params.get("money")) || !price[1].equals(params.get("currency"))) {
            return answer("0", "Wrong item or price").toString();
        }
        orderCounter++;
        Order order = new Order("LP" + (100000 + orderCounter), passport, itemCode, price[0]);
        orders.put(order.id, order);
        return answer("9", null).put("lunplayOrderId", order.id).toString();
    }

    private static String googlePlayChange() throws Exception {
        String hostPackage = hostAppPackage;
        if (hostPackage == null) {
            return answer("0", null).toString();
        }
        String content = "Please install " + hostPackage + " to pay.";
        return answer("1", null).put("packageName", hostPackage)
                .put("url", StandInServer.baseUrl() + HOST_APP_PATH)
                .put("dialogContent", URLEncoder.encode(content, "UTF-8")).toString();
    }

    private static synchronized String feedBack(Map<String, String> params) throws Exception {
        String purchaseData = params.get("purchaseData");
        if (purchaseData == null || !sign(purchaseData).equals(params.get("dataSignature"))) {
            return answer("0", "Bad purchase signature").toString();
        }
        JSONObject purchase = new JSONObject(purchaseData);
        Order order = orders.get(purchase.optString("obfuscatedAccountId"));
        if (order == null || order.paid || !order.itemCode.equals(purchase.optString("productId"))
                || !order.passport.equals(params.get("passport"))) {
            return answer("0", "No open order for this purchase").toString();
        }
        order.paid = true;
        return answer("1", null).put("lunplayOrderId", order.id).put("lpoint", order.amount)
                .put("passport", order.passport).toString();
    }

    private static JSONObject answer(String code, String msg) throws Exception {
        JSONObject json = new JSONObject().put("code", code);
        if (msg != null) {
            json.put("msg", msg);
        }
        return json;
    }

    private static String sign(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }
}
