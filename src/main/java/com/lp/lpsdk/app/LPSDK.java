/*
 * Serves as the game's entry point: a lazily made singleton that stores the Activity given to init
 * and uses it for later screen launches, toasts and analytics events. init registers the init
 * listener, gives the Activity to LPAppInfo and opens LPInitStatusActivity. Login and pay register
 * their listeners with LPSDKListenerManager before starting their activities. init must come
 * first, because login, pay, logout and the event methods all use mActivity. Payment calls share a
 * public static order state that blocks a repeated request.
 */
package com.lp.lpsdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lp.lpsdk.activity.init.LPInitStatusActivity;
import com.lp.lpsdk.activity.login.LPSdkLoginActivity;
import com.lp.lpsdk.activity.pay.LPPayActivity;
import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.listener.ILPExchangeListener;
import com.lp.lpsdk.listener.ILPInitListener;
import com.lp.lpsdk.listener.ILPLoginListener;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;
import com.lp.lpsdk.view.ConfirmDialog;

public class LPSDK{
    private static LPSDK instance = null;
    /**
     * Set only by init and null before it. quitGame is the one method that takes its own Activity
     * instead.
     */
    private Activity mActivity;

    // 生成订单参数
    public static int sLP_GETORDER_STATU = 0;
    public static final int sLP_GETORDER_BEGIN = 3;       // 开始生成订单
    public static final int sLP_GETORDER_END = 4;         // 结束生成订单

    private LPSDK(){
    }

    /**
     * Made on first call with a plain null check and no locking.
     */
    public static LPSDK getInstance() {
        if (null == instance) {
            instance = new LPSDK();
        }
        return instance;
    }

    /**
     * 游戏初始化
     * @param activity
     * @param initListener
     * @param isShowLoading
     */
    public void init(Activity activity,ILPInitListener initListener,boolean isShowLoading){
        // 定义全局变量
        this.mActivity = activity;

        // 监听全局变量赋值
        LPSDKListenerManager.getInstance().setLPInitListener(initListener);

        // 全局 activity 变量
        LPAppInfo.getInstance().setGameActivity(this.mActivity);

        // 界面布局
        Intent intent = new Intent(activity, LPInitStatusActivity.class);
        // The loading flag travels as the extra "initIsShowLoading", so the reader must use that
        // same key.
        intent.putExtra("initIsShowLoading",isShowLoading);
        this.mActivity.startActivity(intent);
    }

    /**
     * 登入弹出界面
     * @param listener
     */
    public void LPSDKLogin(ILPLoginListener listener) {
        // 监听全局变量赋值
        LPSDKListenerManager.getInstance().setLPLoginListener(listener);

        Intent intent = new Intent(mActivity,LPSdkLoginActivity.class);
        // Starting the activity from mActivity needs init to have run, or the Intent is built with
        // a null context.
        mActivity.startActivity(intent);
    }

    /**
     * 用户登出
     */
    public void logout(){
        // 发送登出事件
        AdManager.getInstance().trackEvent(mActivity,"lp_logout");

        // 修改登录信息状态为登出
        new PrefsStore(LPApplication.getApplicationInstance().getContext()).setLogin(false);

    }

    /**
     * 发送服务器信息和区服信息
     * @param serverCode      用户区服
     * @param level           用户等级
     * @param roleId          用户ID
     * @param roleName        用户名
     */
    public void saveServerInfo(String serverCode,String level,String roleId,String roleName){
        // 记录游戏信息
        LPAppInfo.getInstance().saveGameInfo(serverCode,level,roleId,roleName);
        // The event is tracked after the role data is stored, so tracking code that reads
        // LPGameInfo sees the new values.
        AdManager.getInstance().trackEvent(mActivity,"lp_role_login");
    }

    /**
     * 升级时调用该方法
     * @param level
     */
    public void upLevel(String level){
        // Only the level changes here; server, role id and role name keep their values from
        // saveServerInfo.
        LPGameInfo.setLevel(level);
        AdManager.getInstance().trackEvent(mActivity,"level_up");
    }

    /**
     * 发送事件
     * @param event
     */
    public void submitEvent(String event){

        // Forwards the event name unchanged with the stored Activity. The overload below adds a
        // Bundle of parameters.
        AdManager.getInstance().trackEvent(mActivity,event);
    }

    /**
     * 发送事件
     * @param event
     * @param bundle
     */
    public void submitEvent(String event, Bundle bundle){

        AdManager.getInstance().trackEvent(mActivity,event,bundle);
    }

    /**
     * display_name and param are passed on unchanged as the intent extras "itemCode" and "param".
     * Callers that read the order must use those keys.
     */
    public void LPSDKPay(ILPExchangeListener listener, String display_name, String param) {
        // While the state is sLP_GETORDER_BEGIN, a repeat call opens no pay screen. It only sets
        // sLP_GETORDER_END and shows lp_order_warn, so the call after that passes again.
        if (sLP_GETORDER_STATU != sLP_GETORDER_BEGIN) {
            // The state is set to BEGIN before the screen starts, so a second tap that comes in
            // while the pay screen is opening takes the warning branch.
            sLP_GETORDER_STATU = sLP_GETORDER_BEGIN;
            AdManager.getInstance().trackEvent(mActivity,"lp_pay_start");
            LPSDKListenerManager.getInstance().setLPExchangeListener(listener);
            Intent intent = new Intent(this.mActivity, LPPayActivity.class);
            Bundle extras = new Bundle();
            extras.putString("itemCode", display_name);
            extras.putString("param", param);
            intent.putExtras(extras);
            this.mActivity.startActivity(intent);
        } else {
            sLP_GETORDER_STATU = sLP_GETORDER_END;
            Toast.makeText(mActivity, ResourceUtils.getStringResource(mActivity, "lp_order_warn"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 退出游戏
     * @param activity
     */
    public void quitGame(final Activity activity) {

        // Logged at error level, so the call shows up even when the log is filtered to errors.
        Log.e("LPSDK", "quitGame");
        // 显示退出游戏确认对话框
        new ConfirmDialog(activity).setMessage(ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "lp_quit_game"))
                .setDefaultButtons( new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onPositive() {
                        // Confirming hands the calling activity to AppUtils.restartApp; the
                        // negative button does nothing.
                        AppUtils.restartApp(activity);
                    }
                    @Override
                    public void onNegative() {
                    }
                })
                .setCancelable(true)
                .show();

    }
}
