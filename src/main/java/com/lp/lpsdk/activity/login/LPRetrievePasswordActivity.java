/*
 * Takes an account name and email and sends a password recovery request through RetrieveHelper,
 * and back finishes the activity. Unlike the other login screens, the layout is set before the
 * helper is created.
 */
package com.lp.lpsdk.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.helper.login.RetrieveHelper;
import com.lp.lpsdk.view.LPHintSizeEditText;

public class LPRetrievePasswordActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView backView;
    private LPHintSizeEditText accountInput;
    private LPHintSizeEditText emailInput;
    private Button getPasswordButton;

    private RetrieveHelper retrieveHelper;

    //================================声明周期=====================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewByName("lp_retrieve_password_activity");

        initHelpers();

        initViews();
    }

    /**
     * 初始化各个辅助类
     */
    private void initHelpers() {
        retrieveHelper = new RetrieveHelper(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        backView = (ImageView) findClickableView("lp_retrieve_password_activity_back");
        findClickableView("lp_platform_login_activity_title");
        accountInput = (LPHintSizeEditText) findClickableView("lp_retrieve_password_activity_account");
        emailInput = (LPHintSizeEditText) findClickableView("lp_retrieve_password_activity_email");
        getPasswordButton = (Button) findClickableView("lp_retrieve_password_activity_getpassword");
    }

    //================================监听=====================================
    @Override
    public void onClick(View v) {
        // onClick compares the tapped view by reference with the stored back and submit views, and
        // any other view is ignored.
        if (v == backView) {
            finish();
        } else if (v == getPasswordButton) {
            // 忘密申请
            String userName = accountInput.getText().toString().trim();
            // Both values are trimmed, and no check runs in this activity: empty fields reach the
            // helper as empty strings. The trailing true matches the flag the other screens pass
            // to their helpers.
            String email = emailInput.getText().toString().trim();

            retrieveHelper.retrievePassword(userName, email, true);
        }
    }
}
