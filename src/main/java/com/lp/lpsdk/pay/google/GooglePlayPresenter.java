/*
 * Runs a Google Play in-app purchase for the SDK's pay screen and reports it to the SDK's backend.
 * initPayment sends a check request (873), and its answer either posts download details for a host
 * app or starts payment. Payment first consumes leftover purchased items, then queries the
 * configured item and launches the billing flow. Play reports the outcome to the purchases
 * listener, which consumes each purchase and verifies it in two server steps: 886 saves the pay
 * parameters, and its success sends the purchase JSON and signature as 885. Success of 885 tracks
 * the purchase, notifies SDK listeners and closes all activities, while failures of 885 or 886 are
 * stored as a pay log that reportLostPayment later sends and clears.
 */
package com.lp.lpsdk.pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.http.HttpBody;
import com.lp.lpsdk.http.HttpManager.DownloadListener;
import com.lp.lpsdk.request.BaseRequest;
import com.lp.lpsdk.util.JsonUtils;
import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.lp.lpsdk.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request types are the ints given to setRequestType; sendRequest, createParams, postResult and
 * download come from BaseRequest, and onSuccess plus the two notify overrides receive each
 * request's outcome.
 */
public class GooglePlayPresenter extends BaseRequest {

    /**
     * Set only by initPayment. showErrorDialog and the ProductDetails launch use it, so
     * initPayment must run before any billing step that can fail or launch a flow.
     */
    private Activity activity;
    /**
     * Replaced by a new client on every connectBillingClient call; queries and consumes read
     * whichever client the field holds when their runnable runs.
     */
    private BillingClient billingClient;
    /**
     * When true, runWhenConnected runs work on the existing client instead of connecting a new
     * one.
     */
    private boolean billingReady;
    /**
     * Set by verifyOrder and consumed by the 885 success handler once the server has accepted the
     * purchase.
     */
    private Purchase mPurchase;
    /**
     * Set by verifyOrder for the 886 success handler: mOrdercode holds the Play signature and
     * mOrderinfo the purchase's original JSON.
     */
    private String mOrdercode;
    private String mOrderinfo;
    /**
     * The SkuDetails path casts this to Activity, so that path needs the presenter to be built
     * with an Activity.
     */
    private Context mContext;

    public GooglePlayPresenter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Registered on each client built in connectBillingClient; Play calls it with the result of
     * every launched billing flow.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Log.d("GooglePlayBilPresenter", "mPurchasesUpdatedListener");

            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                // Purchases are consumed before the server verifies them; only those in PURCHASED
                // state are consumed, and pending ones are left untouched.
                consumePurchases(purchases);

                // Each purchase starts its own 886/885 chain, but verifyOrder keeps only the
                // latest one in its fields, so the later handlers act on the last purchase stored.
                for (Purchase purchase : purchases) {
                    String dataSignature = purchase.getSignature();
                    String orderinfo = purchase.getOriginalJson();

                    // Signature is passed first and the JSON second; sendPurchaseVerify maps them
                    // to dataSignature and purchaseData.
                    verifyOrder(dataSignature,orderinfo,purchase);
                }
            } else {

                String debugMesage = result.getDebugMessage();
                int responseCode = result.getResponseCode();

                // Every non-OK code ends in an error dialog whose confirm button finishes the pay
                // activity; only ERROR and unlisted codes show Play's own debug message.
                switch (responseCode) {
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        showErrorDialog("user canceled");
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        showErrorDialog("service unavailable");
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        showErrorDialog("billing unavailable");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        showErrorDialog("item unavailable");
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        showErrorDialog("developer unavailable");
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        showErrorDialog(debugMesage);
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        showErrorDialog("item already owned");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        showErrorDialog("item not owned");
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        showErrorDialog("feature not supported");
                        break;

                    default:
                        // For an unlisted code such as 99 with debug text "x", the dialog reads
                        // "responseCode : 99   x", with three spaces before the message.
                        showErrorDialog("responseCode : " + result.getResponseCode() + "   " + result.getDebugMessage());

                        break;
                }
                Log.e("LPGooglePlayAction", result.getResponseCode() + "\'");
            }
        }
    };

    /**
     * When PRODUCT_DETAILS is supported, the ProductDetails API is used. Otherwise it falls back
     * to the SkuDetails API.
     */
    private void startPurchase() {
        runWhenConnected(new Runnable() {
            public void run() {
                if (billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    // Queries exactly one in-app product, the item code held by LPPayInfo, which
                    // OrderPresenter's 888 handler fills from the server.
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(LPPayInfo.getInstance().getItemCode())
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                    QueryProductDetailsParams params =QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

                    billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // A non-OK result, or an OK result with no products, ends here
                                // without a dialog, whereas the SkuDetails path shows one for an
                                // empty list.
                                if (!list.isEmpty()){

                                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                                    // Only the first returned product is bought.
                                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(list.get(0))
                                            .build());

                                    BillingFlowParams params = BillingFlowParams.newBuilder()
                                            .setObfuscatedAccountId(LPPayInfo.getInstance().getLPOrderId())
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();

                                    // Launches on the activity field, whereas the SkuDetails path
                                    // launches on mContext.
                                    billingClient.launchBillingFlow(activity, params);
                                }
                            }
                        }
                    });
                } else {
                    List<String> skuList = new ArrayList<String>();
                    skuList.add(LPPayInfo.getInstance().getItemCode());
                    SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder();
                    skuBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(skuBuilder.build(), new SkuDetailsResponseListener() {
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // An OK result with a null or empty list shows a "Failure" dialog
                                // and launches nothing.
                                if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                                    showErrorDialog("Failure");

                                    return;
                                }

                                // One billing flow is launched for each returned detail.
                                for (SkuDetails skuDetails : skuDetailsList) {

                                    skuDetails.getSku();
                                    skuDetails.getPrice();

                                    if (!TextUtils.isEmpty(LPPayInfo.getInstance().getLPOrderId())) {
                                        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(LPPayInfo.getInstance().getLPOrderId()).build();
                                        GooglePlayPresenter.this.billingClient.launchBillingFlow((Activity) GooglePlayPresenter.this.mContext, billingParams);
                                    } else {
                                        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        GooglePlayPresenter.this.billingClient.launchBillingFlow((Activity) GooglePlayPresenter.this.mContext, billingParams);
                                    }

                                }

                            } else {
                                // Code and debug message are joined with no separator, e.g. code 3
                                // with message "m" shows "responseCode : 3m".
                                showErrorDialog("responseCode : " + billingResult.getResponseCode()
                                        +  billingResult.getDebugMessage());
                            }
                        }
                    });
                }

            }
        });
    }


    /**
     * Queries owned in-app purchases and consumes those in PURCHASED state so the items can be
     * bought again; nothing is sent to the server for them. A non-OK result or an empty list does
     * nothing.
     */
    public void restorePurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {

                billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                            if (!list.isEmpty()){
                                consumePurchased(list);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * restorePurchases and startPurchase each go through runWhenConnected on their own, so the
     * purchase query does not wait for the leftover consumes to finish.
     */
    public void beginPayment() {
        restorePurchases();  //设置默认情况下的消耗掉的商品
        LogUtils.logVerbose(" "+LPPayInfo.getInstance().toString());
        startPurchase();
    }



    /**
     * Builds a new client with the purchases listener and pending purchases enabled, then
     * connects. executeOnSuccess runs only after setup reports OK; a failed setup shows its debug
     * message in an error dialog and the work is dropped. A disconnect is only logged.
     */
    private void connectBillingClient(final Runnable executeOnSuccess) {
        billingClient = BillingClient.newBuilder(mContext).setListener(this.purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                Log.e("LPGooglePlayAction", "BillingClient: onBillingServiceDisconnected...");
            }

            public void onBillingSetupFinished(BillingResult billingResult) {

                int response = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                Log.e("LPGooglePlayAction", ":onBillingSetupFinished " + response + " " + debugMessage);

                if (response == BillingClient.BillingResponseCode.OK) {
                    Log.e("LPGooglePlayAction", ":onBillingSetupFinished OK " + response + " " + debugMessage);

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    showErrorDialog(billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Dispatches on request type: 873 is the pre-payment check, 886 the saved parameters, 885 the
     * verified purchase and 883 the lost-payment lookup.
     */
    @Override
    public void onSuccess(int type, String returnCode, String m, Map<String, Object> params) {
        switch (type) {
            // The session id comes from the response body, but the purchase data and signature
            // come from the extra params map; with null params nothing is reported.
            case 883:
                String sessionID = JsonUtils.getJsonString(m, "sessionID");
                if (params != null) {
                    String orderinfo = (String) params.get("purchaseData");
                    String sign = (String) params.get("purchaseSignature");
                    reportLostPayment(orderinfo, sign, sessionID);
                    return;
                }
                return;
            case 873:
                Map<String, Object> data = createParams();
                // With return code "1", the response's package name, url and url-decoded
                // dialogContent are posted as a successful 873 result and no payment starts; any
                // other code reaching here begins payment.
                if (returnCode.equals("1")) {
                    String packageNameT = JsonUtils.getJsonString(m, "packageName");
                    String downloadUrl = JsonUtils.getJsonString(m, "url");
                    m = JsonUtils.safeUrlDecode(JsonUtils.getJsonString(m, "dialogContent"));
                    data.put("packageName", packageNameT);
                    data.put("downloadUrl", downloadUrl);
                    data.put("dialogContent", m);
                    postResult(data, type, true);
                    return;
                }
                beginPayment(); // 请起支付
                return;
            case 885:
                // Consumes the purchase stored by verifyOrder, if any, now that the server has
                // accepted it.
                if (this.mPurchase != null) {
                    consumePurchase(this.mPurchase);
                }
                // The passport field is held in a local named mLPOrderId and tracked under
                // "passport"; lpoint is the value handed to the purchase tracker.
                String mLPOrderId = JsonUtils.getJsonString(m, "passport");
                String lunplayOrderId = JsonUtils.getJsonString(m, "lunplayOrderId");
                String lpoint = JsonUtils.getJsonString(m, "lpoint");
                Map<String, String> eventDataMap = new HashMap();
                eventDataMap.put("lunplayOrderId", lunplayOrderId);
                eventDataMap.put("passport", mLPOrderId);
                AdManager.getInstance().trackPurchase(mContext, lpoint, eventDataMap);

                LPSDKListenerManager.getInstance().handlerLPExchangeSuccess();
                Toast.makeText(mContext,
                        ResourceUtils.getStringResource(mContext, "lp_pay_complete"), Toast.LENGTH_SHORT).show();
                // Closes every activity, the pay screen included, after the completion toast is
                // queued.
                LPApplication.getApplicationInstance().finishAllActivity();
                return;
            case 886:
                // The 886 step only saves parameters; its success starts the 885 verification with
                // the signature and JSON that verifyOrder stored.
                sendPurchaseVerify(mOrdercode, mOrderinfo); // 发送支付服务器校验
                return;
            default:
                return;
        }
    }

    /**
     * Null-safe helper for restorePurchases that consumes each PURCHASED entry through
     * consumePurchase.
     */
    private void consumePurchased(List<Purchase> purchases) {

        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consumePurchase(purchase);
                }
            }
        }

    }

    /**
     * For the verification steps 885 and 886, the failure message is stored as the pay log before
     * the base handling runs, so reportLostPayment can send it later; an exception from the store
     * is printed and ignored.
     */
    @Override
    public void notifyFailure(int type, String msg) {
        if (type == 886 || type == 885) {
            try {
                new PrefsStore(LPApplication.getApplicationInstance().getContext()).setPayLog(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.notifyFailure(type, msg);
    }

    /**
     * Requires activity set by initPayment. Posts the dialog to the UI thread, and shows nothing
     * once the activity is finishing; confirming the dialog finishes the pay activity.
     */
    private void showErrorDialog(final String message) {

        if (!activity.isFinishing()) {

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setMessage(message).setDefaultPositiveButton(new ConfirmDialog.PositiveListener() {
                        public void onPositive() {
                            // Checked again because the activity may have started finishing
                            // between the dialog showing and the tap.
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Runs the work at once when billingReady is set; otherwise it connects a new client and runs
     * the work only if setup succeeds.
     */
    private void runWhenConnected(Runnable executeOnConnected) {
        if (this.billingReady) {
            executeOnConnected.run();
        } else {
            connectBillingClient(executeOnConnected);
        }
    }

    public void release() {
    }

    /**
     * Consumes each PURCHASED purchase by its token; the empty listener ignores the result, so a
     * failed consume is neither retried nor reported. Each purchase passes through
     * runWhenConnected separately.
     */
    public void consumePurchases(List<Purchase> purchases) {
        for (final Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                runWhenConnected(new Runnable() {
                    public void run() {

                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            }
                        };

                        billingClient.consumeAsync(consumeParams, listener);
                    }
                });
            } else {
                purchase.getPurchaseState();
            }
        }
    }

    /**
     * Single-purchase form of consumePurchases with the same empty result listener; a purchase not
     * in PURCHASED state is skipped.
     */
    public void consumePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            runWhenConnected(new Runnable() {
                public void run() {

                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        }
                    };

                    billingClient.consumeAsync(consumeParams, listener);
                }
            });
        } else {
            purchase.getPurchaseState();
        }
    }

    /**
     * Same pay-log capture as notifyFailure, applied to errors of the 885 and 886 steps.
     */
    @Override
    protected void notifyError(int type, String error) {
        if (type == 886 || type == 885) {
            try {
                new PrefsStore(LPApplication.getApplicationInstance().getContext()).setPayLog(error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.notifyError(type, error);
    }

    /**
     * First verification step: stores the signature, JSON and purchase for the 886 and 885
     * handlers, then sends player, game and server context plus LPPayInfo's param as request 886.
     * The purchase data itself is not part of this request.
     */
    public void verifyOrder(String ordercode, String orderInfo, Purchase purchase) {

        mOrdercode = ordercode;
        mOrderinfo = orderInfo;

        mPurchase = purchase;

        Map<String, String> params = new HashMap();
        params.put("passport", LPCacheInfo.getPassport());
        params.put("param", LPPayInfo.getInstance().getParam());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("serverCode", LPGameInfo.getServerCode());
        params.put("tag", "mobile");
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.saveParamsUrl)
                .setRequestType(886).setShowLoading(true).build(), "3");

    }

    /**
     * Request 885 carries the purchase JSON as purchaseData, the signature as dataSignature and
     * the machine number as onid, along with the passport and game context.
     */
    private void sendPurchaseVerify(String ordercode, String orderInfo) { // 给服务器发送校验信息
        Map<String, String> params = new HashMap();

        params.put("onid", LPAppInfo.getInstance().getMachineNumber());

        params.put("purchaseData", orderInfo);
        params.put("dataSignature", ordercode);

        params.put("passport", LPCacheInfo.getPassport());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());

        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.payFeedbackUrl)
                .setRequestType(885).setShowLoading(true).build(), "1");

    }

    /**
     * Entry point: keeps the pay activity for dialogs and the billing flow, then sends request 873
     * with downloadTag "2"; its onSuccess either posts download details or calls beginPayment.
     */
    public void initPayment(LPGooglePlayActivity mLPGooglePlayActivity) {
        this.activity = mLPGooglePlayActivity;

        Map<String, String> params = new HashMap();
        params.put("downloadTag", "2");
        params.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("packageName", LPAppInfo.getInstance().getPackageName());
        params.put("os", LPAppInfo.getInstance().getOs());
        params.put("language", LPAppInfo.getInstance().getLanguage());
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.googlePlayChangeUrl)
                .setRequestType(873).setShowLoading(true).build(), "1", "0");

    }

    /**
     * Delegates to the inherited download with true as the last argument, e.g. for the downloadUrl
     * posted by the 873 handler.
     */
    public void downloadHostApp(String downloadUrl, String savePath, DownloadListener downloadListener) {
        download(downloadUrl, savePath, downloadListener, true);
    }

    /**
     * Reads the stored pay log and clears it before sending, so a later call does not send the
     * same log again; if the store throws, an empty log is sent. Posts the session id, purchase
     * JSON, signature and game code as request 863 without a loading indicator.
     */
    public void reportLostPayment(String orderinfo, String sign, String sessionId) {
        String payLog = "";
        try {
            PrefsStore prefs = new PrefsStore(LPApplication.getApplicationInstance().getContext());
            payLog = prefs.getPayLog();
            prefs.setPayLog("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("LPSDK", "sendLoseData");
        Map<String, String> params = new HashMap();
        params.put("sessionID", sessionId);
        params.put("purchaseData", orderinfo);
        params.put("dataSignature", sign);
        params.put("gameCode", LPAppInfo.getInstance().getGameCode());
        params.put("payLog", payLog);
        sendRequest(new HttpBody.HttpBodyBuilder().setBodyMap(params)
                .setUrl(ApiEndpoints.loseDataUrl).setRequestType(863)
                .setShowLoading(false).build(), "1000");
    }
}
