/*
 * Holds app-wide SDK values: build settings read by string-resource name (game code, site code,
 * OS, language, Facebook app id), the game Activity set by LPSDK.init, and helpers that ask the
 * package manager and system settings for the version code, package name, Android ID and
 * signing-certificate digests. init reads the build settings and then refreshes the machine number
 * through MachineIdHelper. The getters for those settings return null until init has run. Role
 * data passed to saveGameInfo is not kept here; it goes to LPGameInfo's static setters.
 */
package com.lp.lpsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.util.MachineIdHelper;
import com.lp.lpsdk.util.ResourceUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述：App信息，游戏所需信息类
 */
public class LPAppInfo {
    private volatile LPAppInfo newInstance = null;
    private static LPAppInfo instance = null;

    private String mGameCode;
    private String mOs;
    private String mSiteCode;
    private String mLanguage;
    private String mFbAppid;

    private String mAppVersion;

    // 定义 Activity activity
    private Activity mGameActivity;

    // 定义游戏基本信息的属性
    private String machineNumber;
    private String language;
    // App 包名
    private String packageName;

    private LPAppInfo(){
    }

    /**
     * Same plain lazy singleton as LPSDK: the first caller makes it, and there is no locking.
     */
    public static LPAppInfo getInstance() {
        if (instance == null) {
            instance = new LPAppInfo();
        }
        return instance;
    }

    /**
     * Hashes the certificate bytes with the named algorithm and returns lowercase hex, two
     * characters per byte with no separators, so SHA1 gives 40 characters.
     */
    public static String getSignatureString(Signature signature, String algorithm) {
        byte[] signatureBytes = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(signatureBytes);
                int i = digest.length;
                StringBuilder hex = new StringBuilder();
                int j = 0;
                while (true) {
                    if (j >= i) {
                        return hex.toString();
                    }
                    // Setting bit 0x100 forces three hex digits, and substring(1,3) keeps the last
                    // two, which keeps a leading zero. Byte 10 gives 0x10A, then "10a", then "0a".
                    // Byte -1 gives 0xFF & -1 = 255, then 0x1FF, then "ff".
                    hex.append(Integer.toHexString(0x100 | 0xFF & digest[j]).substring(1, 3));
                    j++;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An unknown algorithm name returns the literal text "error!" rather than null.
        return "error!";
    }

    /**
     * 初始化 设备信息Info
     */
    private void initDevice(){

        MachineIdHelper mHelper = MachineIdHelper.getInstance();
        mHelper.refreshMachineNumber(LPApplication.getApplicationInstance().getContext());
    }


    /**
     * 初始化 sdk build 参数
     */
    private void initGameInfo(){

        //mGameCode
        mGameCode = ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "gameCode");

        //mSiteCode
        mSiteCode = ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "siteCode");

        //mOs
        mOs = ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "os");

        //mLanguage
        mLanguage = ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "language");

        //mFbAppid
        mFbAppid = ResourceUtils.getStringResource(LPApplication.getApplicationInstance().getContext(), "facebook_app_id");
        // A missing or empty facebook_app_id only shows a toast; init goes on and mFbAppid stays
        // empty or null.
        if (TextUtils.isEmpty(mFbAppid)){
            Toast.makeText(LPApplication.getApplicationInstance().getContext(),"请在strings.xml下添加facebook_app_id",Toast.LENGTH_SHORT).show();
        }
    }


    public String getAndroidID(Context context){

        String androidID = "";
        try {
            // Any exception from the settings lookup gives an empty string.
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidID = "";
        }
        return androidID;
    }

    /**
     * 获取 AppVersion 值
     * @return
     */
    public String getAppVersion(){
        // Stays 0 if the package lookup fails. The result is the integer versionCode as a string,
        // not the version name.
        int version = 0;
        try {
            PackageManager pkManager = LPApplication.getApplicationInstance().getContext().getPackageManager();
            String packageName=LPApplication.getApplicationInstance().getContext().getPackageName();
            PackageInfo packInfo = pkManager.getPackageInfo(packageName,0);
            version=packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf (version);
    }

    public String getFbAppid() {
        return this.mFbAppid;
    }

    public Activity getGameActivity() {
        return this.mGameActivity;
    }

    public String getGameCode() {
        return this.mGameCode;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    /**
     * 获取 机器号
     * @return
     */
    public String getMachineNumber(){

        MachineIdHelper mHelper = MachineIdHelper.getInstance();
        return mHelper.getMachineNumber(LPApplication.getApplicationInstance().getContext());
    }

    public String getOs() {
        return this.mOs;
    }

    /**
     * 获取 包名
     * @return packageName
     */
    public String getPackageName(){
        return LPApplication.getApplicationInstance().getContext().getPackageName();
    }

    /**
     * 获取 app签名 格式
     * @param context
     * @param type
     */
    public String getSignatureInfo(Context context,String type) {
        // Only "SHA1" is handled, and the loop returns on its first pass, so only the first
        // signature is hashed. Any other type gives null.
        final Signature[] signatures = getSignatures(context);

        for (Signature signature : signatures) {
            if ("SHA1".equals(type)) {
                return getSignatureString(signature, "SHA1");
            }
        }
        return null;
    }

    public Signature[] getSignatures(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSiteCode() {
        return this.mSiteCode;
    }

    /**
     * Build settings are read before the machine number is refreshed.
     */
    public void init(){

        // 初始化 GameInfo
        initGameInfo();

        // 初始化 DeviceInfo
        initDevice();
    }



    /**
     * 保存 游戏信息
     *
     * @param serverCode
     * @param level
     * @param roleId
     * @param roleName
     */
    public void saveGameInfo(String serverCode,String level,String roleId,String roleName){

        // 用户等级
        LPGameInfo.setLevel(level);

        // 用户ID
        LPGameInfo.setRoleId(roleId);

        // 用户名
        LPGameInfo.setRoleName(roleName);

        // 用户区服
        LPGameInfo.setServerCode(serverCode);
    }

    public void setGameActivity(Activity activity) {
        this.mGameActivity = activity;
    }
}
