/*
 * Shows the sign-in choice screen: guest, platform account, Facebook, Google, or continuing with
 * the last stored account. Helpers are built before the layout is set, and onClick hands each tap
 * to one of them, passing true as the trailing flag on every helper call that takes one. The
 * Facebook and Google helpers also receive onActivityResult so their sign-in flows can finish on
 * this screen. Pressing back reports an empty login result through the listener manager, then
 * calls finishAllActivity on the application instance.
 */
package com.lp.lpsdk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.bean.LPStatusControllerInfo;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.helper.login.FacebookHelper;
import com.lp.lpsdk.helper.login.GoogleHelper;
import com.lp.lpsdk.helper.login.GuestHelper;
import com.lp.lpsdk.helper.login.PlatformHelper;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.util.LogUtils;

public class LPLoginSwitchActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView facebookView;
    private ImageView guestView;
    private ImageView platformView;
    private Button enterButton;
    private ImageView csTextView;
    private ImageView googleView;
    private LinearLayout facebookContainer;
    private LinearLayout googleContainer;

    private GuestHelper guestLogin;
    private FacebookHelper facebookLogin;
    private PlatformHelper platformLogin;
    private GoogleHelper googleLogin;

    //==============================初始化=============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are created before the layout is inflated, so every helper field is set before
        // any click can reach onClick; the ChannelHelper is constructed without keeping a
        // reference.
        initHelpers();
        setContentViewByName("lp_login_switch_activity");
        initViews();
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        guestLogin = new GuestHelper(this);
        facebookLogin = new FacebookHelper(this);
        new ChannelHelper(this);
        platformLogin = new PlatformHelper(this);
        googleLogin = new GoogleHelper(this);
    }

    /**
     * 布局
     */
    private void initViews() {
        // findClickableView looks views up by resource name, and onClick identifies the tapped
        // view by reference equality against the stored fields, so views that are only looked up
        // (logo, cs, button group) match no branch.
        findClickableView("lp_login_activity_logo");
        csTextView = (ImageView) findClickableView("lp_login_switch_activity_cs_text");
        findClickableView("lp_login_switch_activity_cs");
        enterButton = (Button) findClickableView("lp_login_switch_activity_enter");
        facebookView = (ImageView) findClickableView("lp_login_switch_activity_facebook");
        facebookContainer = (LinearLayout) findClickableView("lp_login_switch_activity_facebookVG");
        // A disabled Facebook row uses GONE, so it takes no space. The Google row below follows
        // the same rule.
        facebookContainer.setVisibility(LPStatusControllerInfo.getIsFBEnable() ? View.VISIBLE : View.GONE);
        guestView = (ImageView) findClickableView("lp_login_switch_activity_sw");
        platformView = (ImageView) findClickableView("lp_login_switch_activity_pt");
        googleView = (ImageView) findClickableView("lp_login_switch_activity_google");
        googleContainer = (LinearLayout) findClickableView("lp_login_switch_activity_googleVG");
        googleContainer.setVisibility(LPStatusControllerInfo.getIsGoogleLoginEnable() ? View.VISIBLE : View.GONE);
        findClickableView("lp_login_switch_activity_ButtonVG");
    }

    //================================生命周期=========================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both helpers with the same request code. The trailing true on the
        // Google call matches the flag this screen uses in onClick, while LPSdkLoginActivity
        // passes false.
        facebookLogin.onActivityResult(requestCode, resultCode, data);
        googleLogin.onActivityResult(requestCode, resultCode, data, true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so the activity is already finishing when the result is
        // sent. The result carries four empty strings and 0, yet it is delivered through the
        // success callback.
        LPLoginResultInfo info = new LPLoginResultInfo();
        info.setResultInfo("", "", "", "", 0);
        LPSDKListenerManager.getInstance().handlerLoginResultSuccess(info);
        LPApplication.getApplicationInstance().finishAllActivity();
    }

    //===============================监听器=============================
    @Override
    public void onClick(View v) {
        // Branches compare view references, so the order only matters if two fields point to the
        // same view.
        if (v == guestView) {
            // 游客登录
            guestLogin.login(true);
        } else if (v == csTextView) {
            // 打开客服链接
            openRedirectPage();
        } else if (v == platformView) {
            // 跳到平台登录页面
            startActivity(new Intent(this, LPPlatformLoginActivity.class));
        } else if (v == facebookView) {
            // 登录facebook
            facebookLogin.login(this);
        } else if (v == googleView) {
            // 登录google
            googleLogin.login(this);
        } else if (v == enterButton) {
            // 使用上次登录的账号登录
            LPUserInfo lastUserInfo = AccountStore.getInstance().getLastUser();
            // With no stored last user, the tap only logs in debug builds and nothing visible
            // happens.
            if (lastUserInfo == null) {
                LogUtils.logErrorIfDebug(" 获取的用户信息为空");
                return;
            }
            // The stored type code picks the path. "PT" replays the stored name and password, "SW"
            // re-enters as guest, and "FB" passes name, password field and time. "G" starts the
            // full Google sign-in, because no stored fields are used. Any other type ignores the
            // tap. getType() must not return null, since equals is called on it.
            if (lastUserInfo.getType().equals("PT")) {
                platformLogin.quickLogin(lastUserInfo.getName(), lastUserInfo.getPwd(), true);
            } else if (lastUserInfo.getType().equals("SW")) {
                guestLogin.quickLogin(true);
            } else if (lastUserInfo.getType().equals("FB")) {
                facebookLogin.quickLogin(this, lastUserInfo.getName(), lastUserInfo.getPwd(), lastUserInfo.getTime(), true);
            } else if (lastUserInfo.getType().equals("G")) {
                googleLogin.login(this);
            }
        }
    }

    //==============================父类接口===========================================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
