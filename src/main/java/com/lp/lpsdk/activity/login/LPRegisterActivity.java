/*
 * Registers a new platform account. It reads four text inputs, lets InputValidator check them,
 * requires the agreement checkbox, then passes everything to RegisterHelper with the trailing flag
 * true. The rule text opens the privacy policy screen, and back finishes this activity.
 */
package com.lp.lpsdk.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.helper.login.RegisterHelper;
import com.lp.lpsdk.util.InputValidator;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.ToastHelper;
import com.lp.lpsdk.view.LPHintSizeEditText;
import com.lp.lpsdk.view.LPPasswordEditText;

public class LPRegisterActivity extends LPBaseActivity implements View.OnClickListener {

    private LPHintSizeEditText accountInput;
    private LPPasswordEditText passwordInput;
    private LPPasswordEditText repeatPasswordInput;
    private LPHintSizeEditText emailInput;
    private Button registerButton;
    private ImageView backView;

    private TextView ruleView;
    private CheckBox agreeCheckBox;

    private RegisterHelper registerLogin;
    //=============================声明周期===============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        setContentViewByName("lp_register_activity");
        initViews();
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        registerLogin = new RegisterHelper(this);
        new ChannelHelper(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backView = (ImageView) findClickableView("lp_register_activity_back");
        findClickableView("lp_register_activity_title");
        accountInput = (LPHintSizeEditText) findClickableView("lp_register_activity_account");
        passwordInput = (LPPasswordEditText) findClickableView("lp_register_activity_psw");
        repeatPasswordInput = (LPPasswordEditText) findClickableView("lp_register_activity_repsw");
        emailInput = (LPHintSizeEditText) findClickableView("lp_register_activity_email");
        // The checkbox is looked up the same way as the other views, but a tap on it matches no
        // onClick branch, so its checked state is read only when registering.
        agreeCheckBox = (CheckBox) findClickableView("lp_register_activity_chk_agree");
        ruleView = (TextView) findClickableView("lp_register_activity_rule");
        registerButton = (Button) findClickableView("lp_register_activity_register");
    }

    /**
     * Field validation runs before the agreement check, so bad input with the box unticked shows
     * only the validator's outcome. The agreement toast appears once the fields pass.
     */
    private void attemptRegister() {
        String userName = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String repeatPassword = repeatPasswordInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        boolean checked = InputValidator.checkRegister(this, userName, password, repeatPassword, email);
        if (!checked) {
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            // The hint text is looked up by resource name at tap time.
            String hint = ResourceUtils.getStringResource(this, "lp_register_code_agreerule");
            ToastHelper.showToast(this, hint, false);
            return;
        }

        // The repeated password is still passed to the helper after validation has compared it.
        registerLogin.register(userName, password, repeatPassword, email, true);
    }

    //================================监听===========================
    @Override
    public void onClick(View v) {
        // Dispatch is by reference equality with the stored views.
        if (v == backView) {
            finish();
        } else if (v == ruleView) {
            startActivity(new Intent(this, LPPrivacyPolicyActivity.class));
        } else if (v == registerButton) {
            attemptRegister();
        }
    }

    //============================父类接口===========================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
