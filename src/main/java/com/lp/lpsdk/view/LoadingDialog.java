/*
 * Keeps one loading dialog shared across calls. getInstance reuses it while the same Context is
 * passed, and closes and rebuilds it when a different one arrives. The dialog uses a named style.
 * It gets a LoadingView as content, and show and dismiss act on it, only when the context is an
 * Activity. dismiss always clears the static instance, so the next getInstance builds a fresh
 * dialog.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.lp.lpsdk.util.ResourceUtils;

/**
 * 加载动画
 */
public class LoadingDialog {
    public Dialog dialog;
    /**
     * Static and compared by reference in getInstance; the constructor writes it through this.
     */
    public static Context context;
    private static LoadingDialog instance;

    private LoadingDialog(Context context){
        this.context = context;
        dialog = null;
        initDialog();
    }

    private void initDialog(){
        dialog = new Dialog(this.context, ResourceUtils.getStyleId(context, "dialog_style"));
        // Both hooks return true, so the dialog ends up closing neither on outside touches nor on
        // back.
        if(isCancelOnTouchOutside()){
            dialog.setCanceledOnTouchOutside(false);
        }
        if(isCancelable()){
            dialog.setCancelable(false);
        }
        if(this.context instanceof Activity){
            LoadingView view = new LoadingView(this.context, 50, Color.WHITE);
            dialog.setContentView(view);
        }
    }

    public void dismiss(){
        if(this.context instanceof Activity){
            dialog.cancel();
        }
        instance = null;
    }
    public void show(){
        if(!dialog.isShowing() && this.context instanceof Activity){
            if(!((Activity) this.context).isFinishing()){
                dialog.show();
            }
        }
    }

    public boolean isCancelOnTouchOutside(){
        return true;
    }

    public boolean isCancelable(){
        return true;
    }

    public static LoadingDialog getInstance(final Context context){
        //当传入的Context不一样 销毁单例
        if(context != LoadingDialog.context && instance != null){
            instance.dismiss();
        }
        //当单例为空时 创建单例
        if(instance == null){
            instance = new LoadingDialog(context);
        }
        return instance;
    }
}
