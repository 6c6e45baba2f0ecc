/*
 * Wraps an AlertDialog.Builder behind chained setters. The constructor creates a builder for the
 * activity that cannot be cancelled, and each setter configures it and returns this. show() builds
 * and shows the dialog on the main thread. Button setters store a listener in a field and add
 * click handlers that call it and then dismiss(). The shown dialog is kept in a field so that
 * dismiss() can close it, again by posting to the main looper. Setters must run before show(),
 * because the builder is read when the posted show runs.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lp.lpsdk.util.ResourceUtils;

/**
 *  一个普通的弹窗
 */
public class ConfirmDialog {
    private AlertDialog.Builder dialogBuilder;
    private ButtonListener buttonListener;
    private PositiveListener positiveListener;
    /**
     * Set only inside the runnable posted by show(), so it stays null until that runs or if the
     * activity was finishing.
     */
    private AlertDialog dialog;
    private Activity activity;

    /**
     * Bound to the main looper so show() and dismiss() can be called from any thread while the UI
     * work still runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
        initBuilder();
    }

    private void initBuilder() {
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.create();
        // Back presses and outside taps do not close the dialog unless setCancelable is called
        // before show().
        dialogBuilder.setCancelable(false);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    // Builder.show() creates a new AlertDialog on each call, so a second show()
                    // replaces the stored reference that dismiss() acts on.
                    dialog = dialogBuilder.show();
                }
            }
        });

    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        if (dialogBuilder != null)
            dialogBuilder.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setMessage(String msg) {
        dialogBuilder.setMessage(msg);
        return this;
    }

    /**
     * 设置弹窗上的两个按钮
     */
    public ConfirmDialog setButtons(String nbtn, String pbtn, ButtonListener listener) {
        // The handlers read this field when clicked rather than capturing the argument, so a later
        // setButtons or setDefaultButtons call changes the listener for both buttons.
        this.buttonListener = listener;
        dialogBuilder.setNegativeButton(nbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonListener.onNegative();
                // The listener runs before the close is posted, so the dialog is still open while
                // the callback executes.
                dismiss();
            }
        }).setPositiveButton(pbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonListener.onPositive();
                dismiss();
            }
        });
        return this;
    }

    public ConfirmDialog setTitle(String title){
        dialogBuilder.setTitle(title);
        return this;
    }

    /**
     * 显示带有【取消】和【确定】按钮的弹窗
     */
    public ConfirmDialog setDefaultButtons(ButtonListener listener) {
        this.buttonListener = listener;
        // Button labels are string resources looked up by name at call time.
        dialogBuilder.setNegativeButton(ResourceUtils.getStringResource(activity, "lp_tips_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonListener.onNegative();
                dismiss();
            }
        }).setPositiveButton(ResourceUtils.getStringResource(activity, "lp_tips_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buttonListener.onPositive();
                dismiss();
            }
        });
        return this;
    }

    /**
     * 显示一个【确定】按钮的弹窗
     */
    public ConfirmDialog setDefaultPositiveButton(PositiveListener listener) {
        // This listener field is separate from buttonListener. This setter replaces only the
        // builder's positive button, so a negative button set earlier keeps calling
        // buttonListener.
        positiveListener = listener;
        dialogBuilder.setPositiveButton(ResourceUtils.getStringResource(activity, "lp_tips_confirm"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positiveListener.onPositive();
                dismiss();
            }
        });
        return this;
    }

    public ConfirmDialog setPositiveButton(String pbtn, PositiveListener listener) {
        positiveListener = listener;
        dialogBuilder.setPositiveButton(pbtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positiveListener.onPositive();
                dismiss();
            }
        });
        return this;
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Makes dismiss a no-op when show never displayed a dialog or it is already
                // closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public interface PositiveListener {
        void onPositive();
    }

    public interface ButtonListener {
        void onNegative();

        void onPositive();
    }
}
