/*
 * Sends the order-related requests of the pay flow to the SDK's backend and turns their answers
 * into posted results or shared pay state. queryItemPrice (888) fills LPPayInfo with the item
 * code, amount and currency, createOrder (887) stores the returned order id in LPPayInfo, and
 * queryExchangeOpen (889) posts whether exchange is open. GooglePlayPresenter reads that item code
 * and order id when it launches the billing flow. LPSDK.sLP_GETORDER_STATU is set to its end value
 * after every 887 success and after any failure or error of any request type.
 */
package com.lp.lpsdk.pay.google;

import android.content.Context;
import android.text.TextUtils;

import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.request.BaseRequest;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderPresenter extends BaseRequest {
    public OrderPresenter(Context context) {
        super(context);
    }

    /**
     * Sends level, game and package context as request 889.
     */
    public void queryExchangeOpen() {  // 检测是否已经开启兑换

        Map<String, String> params = new HashMap();

        params.put("glevel", LPGameInfo.getLevel());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        // "y" when a CHANNEL meta-data value is present, "n" when it is missing or empty.
        params.put("isZb", TextUtils.isEmpty(AppUtils.getMetaData("CHANNEL")) ? "n" : "y");

        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.openElseUrl)
                .setRequestType(889).setShowLoading(true).build(), "1", "0");
    }


    @Override
    public void onSuccess(int requestType, String returnCode, String content, Map<String, Object> extraData) {
        switch (requestType) {
            case 887:

                // The order status is set to sLP_GETORDER_END on every outcome of 887, including
                // failure and error below.
                LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;

                Map<String, Object> data = createParams();
                if (returnCode.equals("9")) {
                    String orderId = JsonUtils.getJsonString(content, "lunplayOrderId");
                    data.put("mLPOrderId", orderId);

                    LPPayInfo.getInstance().setLPOrderId(orderId);

                    postResult(data, requestType, true);
                    return;
                }

                data.put("msg", JsonUtils.getJsonString(content, "msg"));
                postResult(data, requestType, false);
                return;
            case 889:

                Map<String, Object> exchangeData = createParams();

                // isOpen is true only for return code "1", and the result is posted as a success
                // in both cases.
                exchangeData.put("isOpen", returnCode.equals("1"));

                postResult(exchangeData, requestType, true);
                return;
            case 888:

                // The returned values are written to LPPayInfo rather than into this map, so
                // callers read the price from LPPayInfo.
                Map<String, Object> priceData = createParams();

                String itemCode = JsonUtils.getJsonString(content, "itemCode");
                String amount = JsonUtils.getJsonString(content, "amount");
                String currency = JsonUtils.getJsonString(content, "currency");

                LPPayInfo.getInstance().setAmount(amount);
                LPPayInfo.getInstance().setCurrency(currency);
                LPPayInfo.getInstance().setItemCode(itemCode);

                postResult(priceData, requestType, true);
                return;
        }

    }

    @Override
    public void notifyFailure(int requestType, String error) {
        // Failures of any request type, not only 887, mark order fetching as ended.
        LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;
        super.notifyFailure(requestType, error);
    }

    @Override
    protected void notifyError(int requestType, String errMsg) {
        LPSDK.sLP_GETORDER_STATU = LPSDK.sLP_GETORDER_END;
        super.notifyError(requestType, errMsg);
    }

    /**
     * payGameLpoint is always "0", and the package name is sent as both packageName and
     * packageNameA.
     */
    public void createOrder( String itemCode, String itemprice,String currency) {
        // Expects the item code, price and currency, e.g. as stored in LPPayInfo by the 888
        // handler, and sends them with the passport, role, server and device context as request
        // 887.
        Map<String, String> params = new HashMap();

        params.put("payTag", "payGpointAndLpoint");

        params.put("passport", LPCacheInfo.getPassport());
        params.put("itemCode", itemCode);
        params.put("money", itemprice);
        params.put("currency",currency);
        params.put("roleid", LPGameInfo.getRoleId());

        params.put("payGameLpoint", "0");

        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("onid", LPAppInfo.getInstance().getMachineNumber());
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.initPayUrl).setRequestType(887).setShowLoading(true).build(), "9");
    }

    /**
     * The 888 handler stores the returned item code, amount and currency in LPPayInfo, so the
     * server's item code replaces the one passed in.
     */
    public void queryItemPrice(String itemCode) {

        // 获取支付的指定金钱
        Map<String, String> params = new HashMap();
        params.put("itemCode", itemCode);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.productIdUrl).setRequestType(888).setShowLoading(true).build(), "1000");

    }
}
