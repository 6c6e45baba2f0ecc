/*
 * Keeps one device number for the SDK, stored both in a file under AppUtils.getSdkDirPath and in
 * the "machineNumber" preferences. getMachineNumber returns whatever is already stored, preferring
 * a usable non-empty file. When nothing is stored, it starts a background thread and returns an
 * empty string at once, so the number is only available on a later call. The thread gathers the
 * advertising ID, Android ID, a random UUID and the current time. saveMachineNumber then either
 * copies an existing preferences value into the file or derives a new MD5 and stores it in both
 * places.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import com.lp.lpsdk.util.prefs.PrefsStore;

public class MachineIdHelper {
    public String fileName = "user.file";//存放设备ID的文件名
    /**
     * getInstance creates it on first use and reuses it afterwards.
     */
    private static MachineIdHelper instance;

    private MachineIdHelper() {
    }

    /**
     * 需要在子线程执行该方法
     */
    public String getAdvertisingId(Context context) {
        String gaid = "";
        try {
            // A blocking Play services call. Any failure leaves the empty string, which
            // saveMachineNumber treats as no advertising ID.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            gaid = adInfo.getId();
        } catch (Exception e) {
        }
        return gaid;
    }

    /**
     * 获取androidID
     */
    public String getAndroidId(Context context) {
        String androidId = "";
        try {
            // Failures are printed and give the empty string.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public String getMachineNumber(Context context) {
        //Read text from file
        String text = "";
        //如果文件存在且能够被读写
        if (FileUtils.fileExists(AppUtils.getSdkDirPath(context), fileName) && FileUtils.isFileReadWritable(AppUtils.getSdkDirPath(context), fileName)) {
            // A readable, writable file wins, and its non-empty content is returned without
            // consulting preferences.
            text = FileUtils.readFile(AppUtils.getSdkDirPath(context), fileName);
            // An empty file falls back to preferences, and starts generation when they are empty too.
            if (TextUtils.isEmpty(text)) {
                PrefsStore prefsStore = new PrefsStore(context, "machineNumber");
                text = prefsStore.getMachine();
                if (TextUtils.isEmpty(text)) {
                    generateAsync(context);
                }
            }
        } else {//文件不存在或不能读写
            //判断SP是否存在
            PrefsStore prefsStore = new PrefsStore(context, "machineNumber");
            // Preferences cover a missing or unusable file. Generation starts only when they are
            // empty too, and this call still returns the empty string.
            text = prefsStore.getMachine();

            if (TextUtils.isEmpty(text)) {
                //获取并保存MachineNum
                generateAsync(context);
            }
        }
        return text;
    }

    /**
     * saveMachineNumber keeps a usable existing file, so this only changes anything when the file
     * is absent, empty, or not readable and writable.
     */
    public void refreshMachineNumber(Context context) {
        generateAsync(context);
    }

    public static MachineIdHelper getInstance() {
        if (instance == null) {
            instance = new MachineIdHelper();
        }
        return instance;
    }

    /**
     * 异步获取生成设备ID并且保存
     */
    private void generateAsync(final Context context) {
        // Each call starts a new thread, so two quick calls can both run. The synchronized save
        // makes the second thread do nothing if the first one's file write succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String advertisingId = getAdvertisingId(context);
                String androidID = getAndroidId(context);
                LogUtils.logVerbose(" " + advertisingId + " " + androidID);
                //生成uuid
                String uuid = UUID.randomUUID().toString();
                // The UUID and the time are used only when neither device ID is usable.
                String timestamp = String.valueOf(System.currentTimeMillis());
                // 保存设备ID
                saveMachineNumber(context, advertisingId, androidID, uuid, timestamp);
            }
        }).start();
    }

    /**
     * Synchronized on the singleton, so the check-then-write below runs for one thread at a time.
     */
    private synchronized void saveMachineNumber(Context context, String advertisingId, String androidID, String uuid, String timestamp) {

        // Runs only when the file is absent, not both readable and writable, or empty; a usable
        // file is never overwritten.
        if (!FileUtils.fileExists(AppUtils.getSdkDirPath(context), fileName) || (FileUtils.fileExists(AppUtils.getSdkDirPath(context), fileName) && !FileUtils.isFileReadWritable(AppUtils.getSdkDirPath(context), fileName))
                || TextUtils.isEmpty(FileUtils.readFile(AppUtils.getSdkDirPath(context), fileName))) {//不存在的时候新建文件
            //判断sp文件是否已经存在machineNum
            String machineNum = "";
            PrefsStore prefsStore = new PrefsStore(context, "machineNumber");
            // If preferences already hold a number, that number is reused, so the device number
            // stays the same instead of being regenerated.
            machineNum = prefsStore.getMachine();
            // A number already in preferences is copied to the file; if that write throws, it stays
            // in preferences.
            if (!TextUtils.isEmpty(machineNum)) {
                LogUtils.logVerbose("saveMachineNum : sp文件已经存在machineNum");
                try {
                    //保存到文件
                    FileUtils.writeFile(AppUtils.getSdkDirPath(context), fileName, machineNum);
                } catch (Exception e) {
                    //保存到sp
                    prefsStore = new PrefsStore(context, "machineNumber");
                    prefsStore.setMachine(machineNum);
                    prefsStore.setGaid(advertisingId);
                }
                return;
            }
            // The random fallback is taken only when the advertising ID is empty and the Android
            // ID is empty, equal to one fixed rejected value, or under 15 characters. For example,
            // an empty advertising ID with a 16-character Android ID still hashes advertisingId +
            // androidID, which is then just the Android ID.
            if (TextUtils.isEmpty(advertisingId)
                    && (TextUtils.isEmpty(androidID) || androidID.equals("9774d56d682e549c") || androidID.length() < 15)) {
                //Gaid为空且androidID不可用时，使用uuid + 时间戳
                machineNum = Md5Utils.md5(uuid + timestamp);
                LogUtils.logVerbose("machineNum  is  uuid  + timestamp");
            } else {
                machineNum = Md5Utils.md5(advertisingId + androidID);
                LogUtils.logVerbose("machineNum  is  advertisingId  + androidID");
            }
            try {
                // A failed file write is printed and ignored. The number still goes to preferences
                // below, and getMachineNumber reads it from there when the file is unusable.
                FileUtils.writeFile(AppUtils.getSdkDirPath(context), fileName, machineNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefsStore = new PrefsStore(context, "machineNumber");
            prefsStore.setMachine(machineNum);
            prefsStore.setGaid(advertisingId);
        } else {
            // A usable, non-empty file is left as it is.
            LogUtils.logVerbose("saveMachineNum : 文件已经存在且能够被读写  ");
        }
    }
}
