/*
 * Init screen that may show a loading dialog, asks for storage permissions and, when
 * PermissionManager answers, builds a ChannelHelper, whose switch query starts on construction.
 * Either outcome of that request, success or failure, ends in finishInit. finishInit dismisses the
 * dialog under the same flag, tells the game through LPSDKListenerManager and closes the screen.
 */
package com.lp.lpsdk.activity.init;

import android.Manifest;
import android.os.Bundle;

import com.lp.lpsdk.activity.base.LPBaseActivity;
import com.lp.lpsdk.bean.LPData;
import com.lp.lpsdk.helper.login.ChannelHelper;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.permission.PermissionManager;
import com.lp.lpsdk.view.LoadingDialog;

import java.util.List;

/**
 * The SDK's init screen: asks for the storage permissions, gets the SDK switches, then tells the
 * game that init has finished and closes.
 */
public class LPInitStatusActivity extends LPBaseActivity {
    private static final int STORAGE_REQUEST_CODE = 100;
    private boolean isShowLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the caller sets no extra; the same flag later decides whether
        // finishInit dismisses the dialog.
        isShowLoading = getIntent().getBooleanExtra("initIsShowLoading", false);
        if (isShowLoading) {
            LoadingDialog.getInstance(this).show();
        }
        PermissionManager.requestPermissions(this, new PermissionManager.PermissionCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, List<String> permissions) {
                // Runs whatever the grant result is, so a refused permission does not stop init.
                new ChannelHelper(LPInitStatusActivity.this);
            }
        }, STORAGE_REQUEST_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that PermissionManager can match the request code and call the callback
        // above.
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestSuccess(int action, LPData response) {
        finishInit();
    }

    @Override
    public void showMessage(int action, LPData response) {
        // Without the switches the SDK starts with its channels off.
        finishInit();
    }

    private void finishInit() {
        if (isShowLoading) {
            LoadingDialog.getInstance(this).dismiss();
        }
        LPSDKListenerManager.getInstance().handlerInitFinish();
        finish();
    }
}
