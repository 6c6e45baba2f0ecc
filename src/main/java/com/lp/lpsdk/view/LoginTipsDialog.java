/*
 * Shows a tips dialog that cannot be cancelled, with an account name and a switch button, inflated
 * from a layout looked up by name. The constructor builds the dialog and views and starts a
 * two-second timer. When the timer fires, it hides the switch button and calls onTimeout unless
 * the button was pressed first. A press sets switched and calls onSwitch. The listener must be set
 * before either event for its callbacks to be made.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lp.lpsdk.util.ResourceUtils;

public class LoginTipsDialog {
    private final Context context;

    private View tipsView;
    private View switchButton;
    private TextView accountNameView;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private LoginTipsListener listener;
    /**
     * Set by the switch button click; the timer checks it so onTimeout is not reported after a
     * switch.
     */
    private boolean switched;

    private Handler handler = new Handler(Looper.getMainLooper());

    public LoginTipsDialog(Context context) {
        this.context = context;
        initDialog();
        initViews();
        scheduleHide();
    }

    // 延迟2秒隐藏切换按钮
    private void scheduleHide(){
        // Handler() binds to the constructing thread's looper, so construction needs a thread with
        // a looper, and the timer runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hidden whether or not the user switched.
                switchButton.setVisibility(View.GONE);
                if(!switched){
                    if(listener != null)
                        listener.onTimeout();
                }
            }
        }, 2000);
    }

    private void initDialog(){
        tipsView = View.inflate(context, ResourceUtils.getLayoutId(context,"lp_sdk_login_activity_tips"), null);
        builder = new AlertDialog.Builder(context, ResourceUtils.getStyleId(context,"dialog_style"));
        builder.setCancelable(false);
        builder.setView(tipsView);
        dialog = builder.create();
    }
    private void initViews(){
        // Both views are found by resource name, so the inflated layout must contain them.
        accountNameView = (TextView) ResourceUtils.findViewByName(context, tipsView, "lp_sdk_login_acc_name");
        switchButton = ResourceUtils.findViewByName(context, tipsView, "lp_sdk_login_stwich_button");
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switched = true;
                listener.onSwitch();
            }
        });
    }

    public LoginTipsDialog show(){
        if(dialog != null && !dialog.isShowing()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped for non-Activity contexts or a finishing activity, in which case the
                    // dialog never appears.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
        return this;
    }
    public LoginTipsDialog dismiss() {
        // Cancels only a visible dialog owned by an Activity context; otherwise the call just
        // returns this.
        if(dialog != null && dialog.isShowing() && context instanceof Activity){
            dialog.cancel();
        }
        return this;
    }

    public LoginTipsDialog setListener(LoginTipsListener listener) {
        this.listener = listener;
        return this;
    }

    public LoginTipsDialog setAccountName(String name){
        accountNameView.setText(name);
        return this;
    }

    public interface LoginTipsListener {
        void onSwitch();
        void onTimeout();
    }
}
