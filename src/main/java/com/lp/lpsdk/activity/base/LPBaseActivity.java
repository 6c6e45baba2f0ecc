/*
 * Base for the SDK's screens that turns request results into screen callbacks. A screen registers
 * itself on a BaseRequest with observeRequest, and the request publishes an LPData. Then update
 * sends that LPData to onRequestSuccess or showMessage according to its success flag, passing the
 * request type as the action. Subclasses override those two hooks and onClick, and views found
 * with findClickableView are wired to that onClick.
 */
package com.lp.lpsdk.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.http.ApiEndpoints;
import com.lp.lpsdk.request.BaseRequest;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.ToastHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * Base of the SDK's screens. It observes the requests built with it: a successful result goes to
 * onRequestSuccess, any other to showMessage.
 */
public abstract class LPBaseActivity extends Activity implements View.OnClickListener, Observer {

    /**
     * Must be called before the request publishes, or its result reaches no screen.
     */
    public void observeRequest(BaseRequest request) {
        request.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // The cast assumes every observed request publishes an LPData; any other argument throws
        // ClassCastException.
        LPData data = (LPData) arg;
        if (data.isSuccess()) {
            onRequestSuccess(data.getRequestType(), data);
        } else {
            showMessage(data.getRequestType(), data);
        }
    }

    /**
     * Does nothing here; the screens that act on a successful request override it.
     */
    public void onRequestSuccess(int action, LPData response) {
    }

    /**
     * Shows the "msg" of a failed request.
     */
    public void showMessage(int action, LPData response) {
        // No toast is shown when the data map is null, "msg" is absent or its text is empty.
        Object msg = response.getData() == null ? null : response.getData().get("msg");
        if (msg != null && !msg.toString().isEmpty()) {
            ToastHelper.showToast(this, msg.toString(), false);
        }
    }

    public void setContentViewByName(String layoutName) {
        setContentView(ResourceUtils.getLayoutId(this, layoutName));
    }

    /**
     * Finds a view by its id name and makes this activity its click listener.
     */
    public View findClickableView(String idName) {
        // Returns null when the id is not in the layout, and no listener is set then.
        View view = findViewById(ResourceUtils.getViewId(this, idName));
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the customer-service page for this game and role in a browser.
     */
    public void openRedirectPage() {
        // Values are appended as they are stored; an unset role gives "roleId=" with an empty
        // value, because LPGameInfo starts with empty strings.
        String url = ApiEndpoints.switchSdkUrl + "?gameCode=" + LPAppInfo.getInstance().getGameCode()
                + "&language=" + LPAppInfo.getInstance().getLanguage()
                + "&serverCode=" + LPGameInfo.getServerCode()
                + "&roleId=" + LPGameInfo.getRoleId()
                + "&passport=" + LPCacheInfo.getPassport();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
