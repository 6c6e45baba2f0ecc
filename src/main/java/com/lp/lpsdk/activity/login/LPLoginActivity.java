/*
 * Login chooser with one helper per channel, built before the layout is loaded; each view is wired
 * through findClickableView and a tap goes to the matching helper. The Facebook and Google sign-in
 * screens report back through onActivityResult, which passes every result to both helpers. Leaving
 * with back reports an empty login result and closes all SDK screens.
 */
package com.lp.lpsdk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.helper.login.FacebookHelper;
import com.lp.lpsdk.helper.login.GoogleHelper;
import com.lp.lpsdk.helper.login.GuestHelper;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.util.LogUtils;

/**
 * First-login screen, shown while no account is stored: guest, platform account, Facebook and
 * Google login. Taps on the logo count towards debug mode.
 */
public class LPLoginActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView logoView;
    private ImageView guestView;
    private ImageView platformView;
    private ImageView facebookView;
    private ImageView googleView;

    private GuestHelper guestLogin;
    private FacebookHelper facebookLogin;
    private GoogleHelper googleLogin;

    //==============================初始化=============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        setContentViewByName("lp_login_activity");
        initViews();
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        guestLogin = new GuestHelper(this);
        facebookLogin = new FacebookHelper(this);
        // Not kept in a field: its constructor already sends the switch query, and its result only
        // goes to observers.
        new ChannelHelper(this);
        googleLogin = new GoogleHelper(this);
    }

    /**
     * 布局
     */
    private void initViews() {
        logoView = (ImageView) findClickableView("lp_login_activity_logo");
        guestView = (ImageView) findClickableView("lp_login_activity_sw");
        platformView = (ImageView) findClickableView("lp_login_activity_pt");
        facebookView = (ImageView) findClickableView("lp_login_activity_facebook");
        googleView = (ImageView) findClickableView("lp_login_activity_google");
        LinearLayout facebookContainer = (LinearLayout) findClickableView("lp_login_activity_facebookVG");
        // Visibility is read once from LPStatusControllerInfo, so switches that change later do
        // not update this screen. The container must be in the layout, since findClickableView
        // returns null otherwise.
        facebookContainer.setVisibility(LPStatusControllerInfo.getIsFBEnable() ? View.VISIBLE : View.GONE);
        LinearLayout googleContainer = (LinearLayout) findClickableView("lp_login_activity_googleVG");
        googleContainer.setVisibility(LPStatusControllerInfo.getIsGoogleLoginEnable() ? View.VISIBLE : View.GONE);
    }

    //================================生命周期=========================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each helper filters by itself: the Facebook callback manager handles its own requests,
        // and GoogleHelper returns unless the code is its sign-in code. The true asks for the
        // loading dialog during the Google server login.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
        googleLogin.onActivityResult(requestCode, resultCode, data, true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving without a login tells the game that the login failed, as the chooser does.
        super.onBackPressed();
        // All fields are empty and the code is 0, so isFailure is true for the game.
        LPLoginResultInfo info = new LPLoginResultInfo();
        info.setResultInfo("", "", "", "", 0);
        LPSDKListenerManager.getInstance().handlerLoginResultSuccess(info);
        // Also closes any other SDK screen still open, such as a platform login started from here.
        LPApplication.getApplicationInstance().finishAllActivity();
    }

    //===============================监听器=============================
    @Override
    public void onClick(View v) {
        if (v == logoView) {
            // Logo taps only count towards debug mode and start no login.
            LogUtils.countDebugClick();
        } else if (v == guestView) {
            // 游客登录
            guestLogin.login(true);
        } else if (v == platformView) {
            // 跳到平台登录页面
            startActivity(new Intent(this, LPPlatformLoginActivity.class));
        } else if (v == facebookView) {
            facebookLogin.login(this);
        } else if (v == googleView) {
            googleLogin.login(this);
        }
    }

    //==============================父类接口===========================================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
