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

/**
 * Server calls that prepare a payment: the exchange switch (889), the item price (888) and order
 * creation (887).
 */
public class OrderPresenter extends BaseRequest {
    public OrderPresenter(Context context) {
        super(context);
    }

    /**
     * The isZb flag is "y" only when the CHANNEL meta-data is non-empty.
     */
    public void queryExchangeOpen() {  // 检测是否已经开启兑换

        Map<String, String> params = new HashMap();

        params.put("glevel", LPGameInfo.getLevel());

        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        params.put("isZb", TextUtils.isEmpty(AppUtils.getMetaData("CHANNEL")) ? "n" : "y");

        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.openElseUrl)
                .setRequestType(889).setEnabled(true).build(), "1", "0");
    }


    @Override
    public void onSuccess(int requestType, String returnCode, String content, Map<String, Object> extraData) {
        switch (requestType) {
            case 887:

                // The order status is set to 4 on every outcome of 887, including failure and
                // error below.
                LPSDK.sLP_GETORDER_STATU = 4;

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

                Map<String, Object> data_else = createParams();

                // isOpen is true only for return code "1". Any other code still posts a success
                // result.
                data_else.put("isOpen", returnCode.equals("1"));

                postResult(data_else, requestType, true);
                return;
            case 888:

                Map<String, Object> data_1003 = createParams();

                String itemCode = JsonUtils.getJsonString(content, "itemCode");
                String amount = JsonUtils.getJsonString(content, "amount");
                String currency = JsonUtils.getJsonString(content, "currency");

                // These values fill LPPayInfo. The itemCode becomes the product id queried in
                // startPurchase.
                LPPayInfo.getInstance().setAmount(amount);
                LPPayInfo.getInstance().setCurrency(currency);
                LPPayInfo.getInstance().setItemCode(itemCode);

                postResult(data_1003, requestType, true);
                return;
        }

    }

    @Override
    public void notifyFailure(int requestType, String returnCode) {
        LPSDK.sLP_GETORDER_STATU = 4;
        super.notifyFailure(requestType, returnCode);
    }

    @Override
    protected void notifyError(int requestType, String errMsg) {
        LPSDK.sLP_GETORDER_STATU = 4;
        super.notifyError(requestType, errMsg);
    }

    /**
     * mTransactionId is sent as the itemCode. payGameLpoint is always "0", and the package name is
     * sent as both packageName and packageNameA.
     */
    public void createOrder( String mTransactionId, String itemprice,String currency) {
        Map<String, String> params = new HashMap();

        params.put("payTag", "payGpointAndLpoint");

        params.put("passport", LPCacheInfo.getPassport());
        params.put("itemCode", mTransactionId);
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
                .setUrl(ApiEndpoints.initPayUrl).setRequestType(887).setEnabled(true).build(), "9");
    }

    public void queryItemPrice(String transactionId) {

        // 获取支付的指定金钱
        Map<String, String> params = new HashMap();
        params.put("itemCode", transactionId);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("packageNameA", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.productIdUrl).setRequestType(888).setEnabled(true).build(), "1000");

    }
}
