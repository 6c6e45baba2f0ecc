/*
 * Decides at startup which sign-in path to use. A saved login flag plus a stored last user shows a
 * tips dialog naming the account. A stored user without the flag opens the switch screen. No
 * stored user opens the first-time login screen. When the dialog times out, the last account is
 * quick-logged in by its type with the flag false, and no tap is needed; its switch action opens
 * the switch screen instead. showMessage also opens the switch screen.
 */
package com.lp.lpsdk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.helper.login.FacebookHelper;
import com.lp.lpsdk.helper.login.GoogleHelper;
import com.lp.lpsdk.helper.login.GuestHelper;
import com.lp.lpsdk.helper.login.PlatformHelper;
import com.lp.lpsdk.helper.login.UserInfoManager;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.lp.lpsdk.view.LoginTipsDialog;

public class LPSdkLoginActivity extends LPBaseActivity {

    private UserInfoManager userInfoManager;

    private GuestHelper guestLogin;
    private FacebookHelper facebookLogin;
    private PlatformHelper platformLogin;
    private GoogleHelper googleLogin;
    private LoginTipsDialog loginDialog;

    //===================================生命周期======================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHelpers();

        // Outcomes by case: flag true with a user shows the dialog; flag false with a user opens
        // the switch screen; no user opens LPLoginActivity whatever the flag, so flag true with no
        // user still goes to LPLoginActivity.
        boolean loginedBeforeSDK = new PrefsStore(this).isLogin(); // 在此之前SDK有没有登录过
        LPUserInfo lastUserInfo = userInfoManager.getLastUserInfo();

        if (loginedBeforeSDK && lastUserInfo != null) {
            // Type and name are captured as final locals for the anonymous listener, and
            // lastUserInfo is captured too, as an effectively final local.
            final String userType = lastUserInfo.getType();
            final String userName = lastUserInfo.getName();

            // 登录提示框
            loginDialog = new LoginTipsDialog(this)
                    .setAccountName(userName)
                    .setListener(new LoginTipsDialog.LoginTipsListener() {
                        @Override
                        public void onSwitch() {
                            // This activity is finished after starting the switch screen, so
                            // pressing back there does not return here.
                            Intent intent = new Intent(LPSdkLoginActivity.this, LPLoginSwitchActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onTimeout() {
                            // The type dispatch matches the switch screen's continue button but
                            // passes false. "G" starts the full Google sign-in, and any other type
                            // does nothing.
                            if (userType.equals("FB")) {
                                facebookLogin.quickLogin(LPSdkLoginActivity.this, userName, lastUserInfo.getPwd(), lastUserInfo.getTime(), false);
                            } else if (userType.equals("PT")) {
                                platformLogin.quickLogin(lastUserInfo.getName(), lastUserInfo.getPwd(), false);
                            } else if (userType.equals("SW")) {
                                guestLogin.quickLogin(false);
                            } else if (userType.equals("G")) {
                                googleLogin.login(LPSdkLoginActivity.this);
                            }
                        }
                    })
                    .show();
        } else if (!loginedBeforeSDK && lastUserInfo != null) {
            // 跳到登录选择页面
            startActivity(new Intent(this, LPLoginSwitchActivity.class));
            finish();
        } else {
            // 跳到第一次登陆页面
            startActivity(new Intent(this, LPLoginActivity.class));
            finish();
        }
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        guestLogin = new GuestHelper(this);
        facebookLogin = new FacebookHelper(this);
        googleLogin = new GoogleHelper(this);
        new ChannelHelper(this);
        platformLogin = new PlatformHelper(this);
        userInfoManager = new UserInfoManager(this);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before destruction, so it is not left attached to a
        // finished window, and the field is cleared.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        super.onDestroy();
    }

    //==========================监听==========================
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google helper receives results here, and false matches the flag used in
        // onTimeout.
        googleLogin.onActivityResult(requestCode, resultCode, data, false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //==========================父类接口==========================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }

    @Override
    public void showMessage(int action, LPData response) {
        // Whatever the action or response, this opens the switch screen, and this activity is not
        // finished.
        startActivity(new Intent(this, LPLoginSwitchActivity.class));
    }
}
