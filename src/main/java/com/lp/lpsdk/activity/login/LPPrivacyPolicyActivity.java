/*
 * Opens a page in a WebView with JavaScript enabled. Its address is the proxy base URL plus the
 * game code, language and package name as query parameters, and the back button finishes the
 * activity.
 */
package com.lp.lpsdk.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.http.ApiEndpoints;

public class LPPrivacyPolicyActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView backView;
    private WebView webView;

    //=============================申明周期===============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewByName("lp_privacy_policy_activity");

        initViews();

        // A plain WebViewClient keeps page navigation inside this WebView instead of passing links
        // to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // "gameCode=" is appended directly to the base, so serverProxyUrl must already end where a
        // query may start. With game code g1, language en and package a.b, the base gets
        // "gameCode=g1&language=en&packageName=a.b", and values are not URL-encoded.
        StringBuilder sb = new StringBuilder(ApiEndpoints.serverProxyUrl);
        sb.append("gameCode=").append(LPAppInfo.getInstance().getGameCode())
                .append("&language=").append(LPAppInfo.getInstance().getLanguage())
                .append("&packageName=").append(LPAppInfo.getInstance().getPackageName());
        String finalURL = sb.toString();

        webView.loadUrl(finalURL);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backView = (ImageView) findClickableView("lp_privacy_policy_activity_back");
        webView = (WebView) findClickableView("lp_privacy_policy_activity_web");
    }

    //============================监听============================

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }

    //============================父类接口============================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
