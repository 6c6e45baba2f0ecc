/*
 * Account screen whose only behaviour of its own is the back button: the layout is loaded by
 * resource name and the back view is wired through findClickableView, so its clicks arrive at
 * onClick.
 */
package com.lp.lpsdk.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;

/**
 * Account overview: the layout's LPUserSelectorPop shows the last account and lists the stored
 * ones, to choose the last account or delete one.
 */
public class LPAccountManageActivity extends LPBaseActivity implements View.OnClickListener {

    private ImageView backView;

    //==============================初始化=============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByName("lp_account_manage_activity");
        // If the id is missing, backView stays null and no click ever matches it.
        backView = (ImageView) findClickableView("lp_account_manage_activity_back");
    }

    //===============================监听器=============================
    @Override
    public void onClick(View v) {
        // Compared by reference; clicks on any other view do nothing.
        if (v == backView) {
            finish();
        }
    }

    //==============================父类接口===========================================
    @Override
    public void onRequestSuccess(int action, LPData response) {

    }
}
