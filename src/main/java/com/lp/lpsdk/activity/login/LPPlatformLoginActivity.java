/*
 * Collects a platform account name and password and, once InputValidator accepts them, passes them
 * to PlatformHelper to sign in. The other links open the account list, registration and password
 * recovery screens, and back finishes this activity. As on the switch screen, helpers are created
 * before the layout is set, so the helper field is ready before any click.
 */
package com.lp.lpsdk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.helper.login.PlatformHelper;
import com.lp.lpsdk.util.InputValidator;
import com.lp.lpsdk.view.LPHintSizeEditText;
import com.lp.lpsdk.view.LPPasswordEditText;

public class LPPlatformLoginActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView backView;
    private LPHintSizeEditText accountInput;
    private LPPasswordEditText passwordInput;
    private TextView forgotPasswordView;
    private Button loginButton;
    private TextView registerView;
    private TextView accountManagerView;

    private PlatformHelper accountLogin;

    //=============================声明周期===============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        setContentViewByName("lp_platform_login_activity");
        initViews();
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        new ChannelHelper(this);
        accountLogin = new PlatformHelper(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backView = (ImageView) findClickableView("lp_platform_login_activity_back");
        findClickableView("lp_platform_login_activity_title");
        accountInput = (LPHintSizeEditText) findClickableView("lp_platform_login_activity_account");
        passwordInput = (LPPasswordEditText) findClickableView("lp_platform_login_activity_psw");
        forgotPasswordView = (TextView) findClickableView("lp_platform_login_activity_getpassword");
        loginButton = (Button) findClickableView("lp_platform_login_activity_login");
        registerView = (TextView) findClickableView("lp_platform_login_activity_register_account");
        accountManagerView = (TextView) findClickableView("lp_platform_login_activity_account_manager");
    }

    //=============================监听==============================
    @Override
    public void onClick(View v) {
        // Taps are matched by reference against the stored view fields. The title view is looked
        // up but not stored, so a tap on it falls through every branch.
        if (v == accountManagerView) {
            // 账号一览
            startActivity(new Intent(this, LPAccountManageActivity.class));
        } else if (v == registerView) {
            // 游戏平台注册
            startActivity(new Intent(this, LPRegisterActivity.class));
        } else if (v == forgotPasswordView) {
            // 忘记密码
            startActivity(new Intent(this, LPRetrievePasswordActivity.class));
        } else if (v == loginButton) {
            // 平台登录
            String userName = accountInput.getText().toString().trim();
            // Both values are trimmed before validation, so " user1 " reaches the validator and
            // the helper as "user1". Spaces at the ends of a password are removed in the same way.
            String password = passwordInput.getText().toString().trim();

            // When checkLogin returns false, onClick returns without calling the helper, and any
            // message about the failure comes from the validator.
            boolean checked = InputValidator.checkLogin(this, userName, password);
            if (!checked) {
                return;
            }

            // Unlike quickLogin on the switch screen, this login call takes no trailing flag.
            accountLogin.login(userName, password);
        } else if (v == backView) {
            // Only this screen is finished, returning to the activity beneath it in the back
            // stack.
            finish();
        }
    }

    //============================父类接口============================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
