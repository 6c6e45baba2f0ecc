/*
 * Extends the Unity player activity with native features: LP SDK login, payment, events and quit,
 * a Q1 payment report, battery state, a splash overlay, device details, reads from the main
 * expansion file, and app restarts. Login results reach the game through sendCallback, as
 * UnitySendMessage calls on one GameObject. The battery receiver is registered in onCreate and
 * onResume and removed in onPause and onDestroy, with batterIsReg as the guard. The static
 * maininst is shared by the static connection, Restart and LPQuitGame. onShowSplash resolves
 * drawables through myContext, which onCreate sets before showing it.
 */
package com.ralvazo.lwsy.rel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.MideRia.cm.MideRia;
import com.lp.lpsdk.app.LPLoginResultInfo;
import com.lp.lpsdk.app.LPSDK;
import com.lp.lpsdk.listener.ILPExchangeListener;
import com.lp.lpsdk.listener.ILPInitListener;
import com.lp.lpsdk.listener.ILPLoginListener;
import com.q1.sdk.Q1PlatformSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
    private Context                   myContext       = null;
    /**
     * This is the Unity GameObject that gets every sendCallback message. The OnSdk* constants
     * below are the method names called on it.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "MainObject";
    public static final String OnSdkLoginSuccess = "OnSdkLoginSuccess";
    public static final String OnSdkLoginFail   = "OnSdkLoginFail";
    public static final String OnSdkLogout       = "OnSdkLogout";
    public static final String OnSdkPaySuccess  = "OnSdkPaySuccess";
    public static final String OnSdkPayFail     = "OnSdkPayFail";
    public static final String OnSdkPayCancel   = "OnSdkPayCancel";
    public static final String OnSdkPayUnknown  = "OnSdkPayUnknown";
    /**
     * A static activity handle read by the connection callback. onCreate sets it, and Restart and
     * LPQuitGame overwrite it.
     */
    public static Activity maininst = null;
    public static final String LWTag = "LWTag";
    /**
     * Tracks whether m_rcvr is registered. Both onPause and onDestroy call unRegistBatter, so this
     * flag keeps the receiver from being unregistered twice.
     */
    private       boolean     batterIsReg = false;

    /**
     * It is static, so it does not belong to any one activity instance. When the service binds, it
     * asks the service to launch the app's entry activity and unbind this connection, then
     * finishes the stored activity.
     */
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(LWTag,"MainActivity onServiceConnected");
            MideRia.MyBinder binder = (MideRia.MyBinder) service;
            // The cast lets a null binder through, so this check is what protects the startRestart
            // call.
            if(binder == null){
                Log.d(LWTag,"The myBinder is null.");
                return;
            }
            binder.startRestart(MainActivity.maininst, this);
            Log.d(LWTag,"main instance finish");
            // Finishing comes after startRestart, so the launch request is already sent before the
            // stored activity goes away.
            MainActivity.maininst.finish();
            Log.d(LWTag,"Service connected finished");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Reads the system brightness setting, which normally runs from 0 to 255. If the read throws,
     * 255 is returned instead.
     */
    public int getScreenBrightness(){
        int value = 0;
        ContentResolver cr = getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            value = 255;
        }
        return value;
    }

    /**
     * Writes the system-wide brightness setting. If the write is refused, for example without
     * permission to change system settings, the error is printed and otherwise ignored.
     */
    public void setScreenBrightness(int value) {
        ContentResolver resolver = getContentResolver();
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These splash views are added on top of the Unity content. A non-null bgView means the splash
     * is showing.
     */
    private ImageView bgView=null;
    private ImageView logoView=null;
    @Override
    protected void onCreate(Bundle bundle)
	{
        super.onCreate(bundle);
        this.myContext = this;
        // Set first, so any code reading the static handle sees this instance.
        MainActivity.maininst = this;
        // Q1 logging is turned on before Q1PlatformSDK.init, so that output from its setup is
        // logged.
        Q1PlatformSDK.setLogcat(true);
        initSDK();

        Q1PlatformSDK.init(this);
        // The receiver must exist before registBatter, which passes m_rcvr to registerReceiver.
        m_rcvr = new BatteryChangedReceiver();
        // Runs after super.onCreate, so the Unity player view is already the content view and the
        // splash is added above it.
        onShowSplash();
        registBatter();
    }


    /**
     * Asks only for permissions that are not yet granted, creating the list the first time one is
     * found. If every permission is granted or none were passed, no dialog appears. For example,
     * asking for A and B when A is already granted requests just B under the given code. The
     * result then comes back through onRequestPermissionsResult with that code.
     */
    public void requestPermission(int code, String... permissions){
        List<String> requestPermissions = null;
        for (String permission: permissions) {
            boolean granted = Utils.isGrantPermission(this, permission);
            if(!granted){
                if(requestPermissions == null)
                    requestPermissions = new ArrayList<>();
                requestPermissions.add(permission);
            }
        }
        if(requestPermissions == null || requestPermissions.isEmpty())
            return;
        String[] array = new String[requestPermissions.size()];
        requestPermissions.toArray(array);
        ActivityCompat.requestPermissions(this, array, code);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Registers the battery receiver again after onPause removed it, so readings keep updating
        // while the activity is in front.
        registBatter();
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            Log.d(LWTag,"MainActivity onPause");
            Log.d(LWTag,"unregist batter");
            // The receiver is removed before super.onPause. Any exception thrown here, or by
            // super.onPause, is logged and not rethrown.
            unRegistBatter();
            Log.d(LWTag,"super onPause");
            super.onPause();

            Log.d(LWTag,"MainActivity onPause finished.");
        } catch (Exception e) {
            Log.d(LWTag, "Catch exception in onPause:"+e);
        }

    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onStop() {
        // When a binder handle has been stored, stopping the activity asks the service to relaunch
        // the app and unbind connection.
        if(myBinder != null){
            Log.d(LWTag,"Start Restart game");
            myBinder.startRestart(MainActivity.maininst,connection);
        }else{
            Log.d(LWTag,"The myBinder is null");
        }

        Log.d(LWTag,"call super.onStop");
        super.onStop();
        Log.d(LWTag,"MainActivity onStop finished.");

    }

    @Override
    protected void onDestroy() {
        // batterIsReg makes this do nothing if onPause already unregistered the receiver.
        unRegistBatter();
       Log.d(LWTag,"MainActivity onDestroy");
       super.onDestroy();

    }

    private static MideRia.MyBinder myBinder;

    /**
     * Passes the relaunch to RestartGameService along with this package's name, then finishes the
     * given activity. The service then relaunches the app and ends its own process. Any exception
     * here is swallowed.
     */
    public void Restart(Activity activity) {
        MainActivity.maininst = activity;
        try{
            Log.d(LWTag,"MainActivity Restart");
            Intent restartIntent = new Intent(activity, RestartGameService.class);
            // RestartGameService reads this "pkgName" extra to look up the launch intent.
            restartIntent.putExtra("pkgName",this.getBaseContext().getPackageName());
            this.startService(restartIntent);
            Log.d(LWTag,"Finish current activity.");
            activity.finish();
       }catch (Exception e){
       }


    }

    public void onShowSplash()
    {
        // Repeated calls do nothing until onHideSplash clears bgView.
        if(bgView!=null) return;
        try {
            bgView = new ImageView(this);
            int id=0;
            // The drawable is looked up by name. If none exists the id is 0, and setting resource
            // 0 gives the view no background.
            id = myContext.getResources().getIdentifier("bg_splash", "drawable", myContext.getPackageName());
            bgView.setBackgroundResource(id);
            DisplayMetrics mDisplayMetrics = bgView.getResources().getDisplayMetrics();


            FrameLayout.LayoutParams frameLayout= new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            frameLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            // The background is 100 px larger than the screen in each direction and centred, so
            // about 50 px spills past every edge. On a 1080×1920 screen it comes to 1180×2020.
            frameLayout.width = mDisplayMetrics.widthPixels+100; //定义宽度
            frameLayout.height = mDisplayMetrics.heightPixels+100; //定义高度
            Log.d(LWTag,"ShowSplash  width:" + frameLayout.width + " height:"+frameLayout.height);
            this.addContentView(bgView,frameLayout);

            logoView = new ImageView(this);
            id = myContext.getResources().getIdentifier("activity_splash", "drawable", myContext.getPackageName());
            logoView.setBackgroundResource(id);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, so no bitmap is allocated. outWidth and outHeight
            // then size the logo's layout.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            BitmapFactory.decodeResource(this.getResources(), id, options);

            FrameLayout.LayoutParams fl= new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            fl.width = options.outWidth;
            fl.height = options.outHeight;
            // Added after bgView, so the logo is drawn above the background.
            this.addContentView(logoView,fl);

        }catch(Exception e){
            Log.d(LWTag,"onShowSplash Error "+e);
        }
    }
    public void onHideSplash()
    {
        try{
            if(bgView==null) return;
            // Views can only be removed on the UI thread, so the removal is posted there. The
            // fields are cleared inside the runnable, after the views are removed, which lets a
            // later onShowSplash build the splash again.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An earlier hide may have run already, and a failed show may have left a view
                    // unset or not added.
                    if (bgView != null && bgView.getParent() != null) {
                        ((ViewGroup)bgView.getParent()).removeView(bgView);
                    }
                    if (logoView != null && logoView.getParent() != null) {
                        ((ViewGroup)logoView.getParent()).removeView(logoView);
                    }
                    bgView=null;
                    logoView=null;
                }
            });
        }catch(Exception e){
            Log.d(LWTag,"onHideSplash Error "+e);
        }
    }


    //返回设备的硬件序列号
    public String GetSerial(){
        try {
            // If reading the serial throws, an empty string is returned instead.
            return Build.SERIAL;
        }catch (Exception e){
            return "";
        }
    }

    private BatteryChangedReceiver m_rcvr;
    public void registBatter()
    {
        batterIsReg = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is a sticky broadcast, so onReceive runs right after registering with
        // the current battery state.
        registerReceiver(m_rcvr, filter);
    }
    public void unRegistBatter()
    {
        if (batterIsReg) {
            unregisterReceiver(m_rcvr);
            batterIsReg = false;
        }
    }
    public float getBatteryLevel()
    {
       // Returns the fraction stored by the receiver, for example 0.5 at half charge.
       return  m_rcvr.getBatterylevel();
    }

    ///////////////////////////////////////////////////////////////
    private class BatteryChangedReceiver extends BroadcastReceiver {
        /**
         * Starts at -2, which is outside the 0-to-1 range a reading produces, so callers can tell
         * that no broadcast has arrived yet.
         */
        private float   m_fBatteryLevel = -2;
        /**
         * A set of BatteryState bit flags, rebuilt from scratch on each broadcast.
         */
        private int     m_iBatterryState = BatteryState.StateUnknow;

        public float getBatterylevel() {
            return m_fBatteryLevel;
        }

        public int getBatteryState() {
            return m_iBatterryState;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(action.equalsIgnoreCase("android.intent.action.BATTERY_CHANGED")) {
                // Starts at StateUnknow (0) and ORs in at most one health flag and one status
                // flag. For example, good health while charging gives 0x10 | 0x01 = 0x11. Health
                // or status values not listed add nothing.
                int batteryState = BatteryState.StateUnknow;
                int health = intent.getIntExtra("health", -1);
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        batteryState |= BatteryState.StateHealthGood;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        batteryState |= BatteryState.StateHealthOverHeat;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        batteryState |= BatteryState.StateOverVogltage;
                        break;
                }
                int status = intent.getIntExtra("status", -1);
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        batteryState |= BatteryState.StateChanging;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        batteryState |= BatteryState.StateChanginFull;
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        batteryState |= BatteryState.StateDisChanging;
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        batteryState |= BatteryState.StateNotChanging;
                        break;
                }
                m_iBatterryState = batteryState;
                int level = intent.getIntExtra("level", -1);
                // The cast makes this a float division. Level 45 with scale 100 stores 0.45. If
                // both extras are missing, the result is -1 / 1 = -1.
                int scale = intent.getIntExtra("scale", 1);
                m_fBatteryLevel = (float)level / scale;
            }
        }
    }

    /**
     * Each value is a separate power of two, so health and status flags can sit together in one
     * int.
     */
    private class BatteryState {
        public static final int StateUnknow         = 0;
        public static final int StateChanging       = 0x01;         //充电，有可能是涓流充电
        public static final int StateNotChanging    = 0x02;
        public static final int StateChanginFull    = 0x04;         //充满电
        public static final int StateDisChanging    = 0x08;
        public static final int StateHealthGood     = 0x10;         //电池状态（温度、电压）正常
        public static final int StateHealthOverHeat = 0x20;         //电池温度异常
        public static final int StateOverVogltage   = 0x40;         //电池电压异常
    }
    ///////////////////////////////////////////////////////////////////

    public void Q1ZF(int index, int payment, String OrderId, int paymentNum,String ig_id, String igName, String accountid){
        // paymentNum is in hundredths, so 499 is reported as "4.99"; the currency is always USD.
        Q1PlatformSDK.reportPayment(payment, OrderId, BigDecimal.valueOf(paymentNum, 2).toPlainString(), ig_id, igName, accountid, "USD");
    }

    //////////////////////////////////////////////////////////////////

    ////////////////////LP SDK///////////
    private void initSDK(){
        // Completion is only logged; nothing here waits for onInitFinish.
        LPSDK.getInstance().init(this, new ILPInitListener() {
            @Override
            public void onInitFinish() {
                Log.d(LWTag,"LPInit Finished!");
            }
        }, true);
    }
    public void LPLogin() {
        Log.d(LWTag,"LPLogin");
        LPSDK.getInstance().LPSDKLogin(new ILPLoginListener() {
            @Override
            public void LPLoginInfo(LPLoginResultInfo loginResultInfo) {
                // A failed login sends OnSdkLoginFail to Unity with an empty message and returns.
                if (loginResultInfo.isFailure()){
                    sendCallback(OnSdkLoginFail, "");
                    return;
                }
                Log.d(LWTag,"LPLoginInfo : " + loginResultInfo.toString());
                JSONObject loginParam = new JSONObject();
                // If a put throws, the error is printed and whatever fields were already added are
                // still sent as the success message.
                try {
                    loginParam.put("passport", loginResultInfo.getPassport());
                    loginParam.put("siteCode", loginResultInfo.getSiteCode());
                    loginParam.put("LP_Ck", loginResultInfo.getCk());
                    loginParam.put("timestamp", loginResultInfo.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The message is JSON text with passport, siteCode, LP_Ck and timestamp keys, sent
                // to the Unity object as OnSdkLoginSuccess.
                sendCallback(OnSdkLoginSuccess, loginParam.toString());
            }
        });
    }
    public void LPSaveServerInfo(String serverId, String serverName, String roleId, String roleName) {
        Log.d(LWTag,"LPSaveServerInfo( "+serverId+" , "+serverName+" , "+roleId+" , "+roleName);
        LPSDK.getInstance().saveServerInfo(serverId, serverName, roleId, roleName);
    }
    public void LPLogout(){
        Log.d(LWTag,"LPLogout");
        LPSDK.getInstance().logout();
    }
    public void LPPay(String payParams, String callbackInfo){
        Log.d(LWTag, "LPPay( " + payParams + " , "+callbackInfo + " )");
        // payParams and callbackInfo are passed to the SDK as given; this listener only logs
        // success.
        LPSDK.getInstance().LPSDKPay(new ILPExchangeListener() {
            @Override
            public void paymentSuccess() {
                // 兑换成功回调
                Log.d(LWTag, "LPPay paymentSuccess");
            }
        }, payParams, callbackInfo);
    }
    public void LPUpLevel(String type, String remark, String lp_level ) {
        Log.d(LWTag,"LPUpLevel( "+type + " )");
        LPSDK.getInstance().upLevel(type);
    }
    public void LPCreateRole(String param, String userId) {
        LPSDK.getInstance().submitEvent("lp_complete_registration");
    }
    public void LPTutorialComplete(String param1, String param2, String userId) {
        LPSDK.getInstance().submitEvent("lp_tutorial_complete");
    }
    public void LPQuitGame(){
        MainActivity.maininst = this;
        // quitGame runs on the UI thread using the static handle, which is reset to this activity
        // first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LPSDK.getInstance().quitGame(MainActivity.maininst);
            }
        });

    }
    public void LPSubmitEvent(String eveData){
        try {
            // Expects a JSON object with a "name" key. If the key is missing or the text is not
            // valid JSON, the exception is printed and no event is sent.
            JSONObject jo = new JSONObject(eveData);
            String eventName =  jo.getString("name");
            Iterator<String> it = jo.keys();
            Bundle params = new Bundle();

            while(it.hasNext())
            {
                String key = it.next();
                // getString turns non-string values into text, so {"name":"e","lv":5} sends event
                // "e" with lv="5".
                String value = jo.getString(key);
                params.putString(key,value);
            }
            // "name" is removed after the copy so the event name is not sent again as a parameter.
            params.remove("name");
            LPSDK.getInstance().submitEvent(eventName,params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public void CachePurchaseOrder(String orderId, PurchaseOrder po){
    }

    public void ReportPurchaseOrder(String orderId){
    }

    public void SetLWISIntranet(boolean isIntranet){
    }

    public void onLogin(boolean isSuccess)
    {

    }
    public void onRegister(boolean isSuccess)
    {


    }

    public void onUserUID(String uid)
    {
    }

    public void sendCallback(String key, String message){
        // The message must be a string, so null becomes an empty string before it goes to the key
        // method on CALLBACK_GAMEOBJECT_NAME.
        if(message == null) {
            message = "";
        }
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, key, message);
    }


    ////////////////////////////////////////
    public static int addImageToGallery(final String filePath) {

        // The method is static, so it reaches a content resolver through
        // UnityPlayer.currentActivity. It returns 1 after inserting a MediaStore row for an
        // existing file, and 0 when the path does not exist.
        File file = new File(filePath);
        if(file.exists()){
            ContentValues values = new ContentValues();
            // DATE_TAKEN is in milliseconds since the epoch. The MIME type is always recorded as
            // PNG, and DATA points the row at the file's absolute path.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

            UnityPlayer.currentActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.d(LWTag,"Add Image:"+filePath+"To Gallery Success! ");
            return 1;
        }
        return 0;
    }
    //////////////////////////////////////
    public String GetSystemParameter(String key){
        // Matching is case-sensitive, so only "Brand", "Model" and "IMEI" are recognised. Any
        // other key returns "", and a null key throws.
        switch (key){
            case "Brand":
                return  Utils.getDeviceBrand();
            case "Model":
                return  Utils.getSystemModel();
            case "IMEI":
                return Utils.getIMEI(this);

        }

        return "";
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public float GetScreenDPI(){
        float density = Utils.getDensity(this);
        // Turns the density factor into dots per inch by scaling the 160-dpi baseline; for
        // example, density 2.75 gives 440.
        return density*DisplayMetrics.DENSITY_DEFAULT;
    }

    public boolean HasNotch() {
        // A match on either the brand or the manufacturer counts, ignoring case, and each of the
        // four vendors has its own check in Utils. Every other device reports no notch.
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if (brand.equalsIgnoreCase("vivo") || manufacturer.equalsIgnoreCase("vivo")) {
            return Utils.hasNotchAtVivo(this);
        } else if (brand.equalsIgnoreCase("oppo") || manufacturer.equalsIgnoreCase("oppo")) {
            return Utils.hasNotchAtOPPO(this);
        } else if (brand.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("huawei")) {
            return Utils.hasNotchHw( this);
        } else if (brand.equalsIgnoreCase("xiaomi") || manufacturer.equalsIgnoreCase("xiaomi")) {
            return Utils.hasNotchXiaoMi(this);
        }
        return false;
    }

    public byte[] readFromObb(String filename) {
        // Entries are looked up under assets/ inside the expansion file.
        String prefix = "assets/";
        String fullname = prefix + filename;
        try {
            String subLevelStr = "main.";
            String filenameStr = ".obb";

            // Builds the main expansion file path in the form main.<versionCode>.<package>.obb.
            // With version 12 and package p, this is <obbDir>/main.12.p.obb.
            String obbPath = getObbDir().getPath() + "/" + subLevelStr + getVersionCode(this) + "." + this.getPackageName() + filenameStr;

            ZipResourceFile zip = new ZipResourceFile(obbPath);
            InputStream input = zip.getInputStream(fullname);
            // Read to the end: available() and a single read need not cover the whole entry.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            input.close();
            return output.toByteArray();
        } catch (Exception e) {
            // Any exception along the way is logged, and the method returns null.
            Log.e(LWTag, "read obb exception");
            e.printStackTrace();
        }
        return null;
    }

    public int getVersionCode(Context context) {
        // Falls back to 0 when the package lookup throws, in which case readFromObb looks for
        // main.0.<package>.obb.
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing MainActivity.
     */
    public class PurchaseOrder {
        public String ContentId;
        public String ContentName;
        public int ContentNum;
        public String ContentType;
        public String Currency;
        public int CurrencyAmount;
        public String PaymentChannel;
        public boolean Successfully;
    }
}
