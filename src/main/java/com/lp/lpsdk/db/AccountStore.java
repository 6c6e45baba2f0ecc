/*
 * Stores login accounts in the "account" table through a process-wide singleton built on
 * AccountDbHelper. Every public method opens the database, does one query or change, and closes
 * the helper again. Passwords are sealed with AES-GCM on write and unsealed on read. The key is
 * generated lazily and kept in private SharedPreferences. saveUser replaces an account by name: it
 * checks with hasUser, removes with deleteUser, then adds the new row with insertUser.
 */
package com.lp.lpsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.LogUtils;
import com.lp.lpsdk.util.prefs.PrefsStore;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountStore {
    private AccountDbHelper dbHelper;
    private Context context;
    /**
     * Created on the first getInstance call from LPApplication.mContext, so that context must be
     * set before then.
     */
    private static AccountStore instance;

    private AccountStore(Context context) {
        this.context = context;
        String dbName = "userInfo.db";
        // time is stored as text, so ordering by it compares strings; "9" sorts after "10", and
        // only values of equal length order like numbers.
        String sql = "create table account(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT,pwd varchar, " +
                "type varchar, time varchar)";
        dbHelper = new AccountDbHelper(context,dbName,sql,null,1);
    }

    public static AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore(LPApplication.mContext);
        }
        return instance;
    }

    /**
     * 简单插入数据
     *
     * @param user 用户信息实体
     */
    public void insertUser(LPUserInfo user) {
        PrefsStore   prefsStore = new PrefsStore(context);

        //成功登入过SDK
        prefsStore.setLogin(true);

        SQLiteDatabase db = dbHelper.openDatabase();
        ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
        cv.put("name", user.getName());
        // Non-empty passwords are stored as "iv:ciphertext"; null or empty ones are stored as
        // given.
        cv.put("pwd", seal(user.getPwd()));
        cv.put("type", user.getType());
        cv.put("time", user.getTime());

        db.insert("account", null, cv);//执行插入操作
        // The helper's close also closes the handle cached on the SDK directory.
        dbHelper.close();
    }

    /**
     * 查询当前登入的用户信息
     *
     * @return 用户信息实体
     */
    public LPUserInfo getLastUser() {
        SQLiteDatabase db = dbHelper.openDatabase();
        // Only the first row is read, that is, the one with the greatest time string.
        Cursor cursor = db.rawQuery("select * from account order by time desc", null);
        LogUtils.logVerbose("select * from account order by _id desc");
        LPUserInfo lpUserInfo = null;
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // unseal returns the stored text unchanged for plaintext rows or rows it cannot
            // decrypt.
            String pwd = unseal(cursor.getString(cursor.getColumnIndex("pwd")));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            lpUserInfo = new LPUserInfo(name, pwd, type, time);
        }
        cursor.close();
        dbHelper.close();
        // Null when the table is empty.
        return lpUserInfo;
    }


    public void saveUser(LPUserInfo user) {
        if (user == null) {
            LogUtils.logError("登入信息为null , 保存失败");
            return;
        }

        String name = user.getName();
       // The check, the delete and the insert each open and close the database separately, so they
       // do not run as one transaction.
       if (hasUser(name)) {
            deleteUser(name);
        }

        insertUser(user);
    }

    public List<LPUserInfo> getAllUsers() {
        SQLiteDatabase db = dbHelper.openDatabase();
        // Newest insert first. Because saveUser deletes and re-inserts, a re-saved account moves
        // to the top.
        Cursor cursor = db.rawQuery("select * from account order by _id desc", null);
        List<LPUserInfo> list = new ArrayList<>();
        //逐条获取记录
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String pwd = unseal(cursor.getString(cursor.getColumnIndex("pwd")));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            list.add(new LPUserInfo(name,pwd,type,time));
        }
        cursor.close();
        dbHelper.close();
        return list;
    }
    public boolean hasUser(String loginID){
        SQLiteDatabase db = dbHelper.openDatabase();
        // Exact name match; every matching row counts.
        Cursor cursor = db.rawQuery("select * from account where name = ?", new String[]{loginID});

        boolean exists = cursor.getCount() > 0;
        cursor.close();
        dbHelper.close();
        return exists;
    }

    /***
     * 更新用户信息
     * @param user 用户信息实体
     */
    public void updateUser(LPUserInfo user){
        SQLiteDatabase db = dbHelper.openDatabase();
        ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待更新的数据
        cv.put("name",user.getName());
        cv.put("pwd",seal(user.getPwd()));
        cv.put("type", user.getType());
        // The stored time is replaced by AppUtils.getTimestamp() rather than taken from the user
        // object.
        cv.put("time", AppUtils.getTimestamp());

        //第一个参数String：表名
        //第二个参数ContentValues：ContentValues对象
        //第三个参数String：where字句，相当于sql语句where后面的语句，?号是占位符
        //第四个参数String[]：占位符的值
        int updatedRows = db.update("account", cv,"name=?",new String[]{user.getName()});
        LogUtils.logVerbose(" "+ updatedRows);
        LogUtils.logVerbose(" "+ user.toString());
        dbHelper.close();
    }

    public void deleteUser(String loginID){
        SQLiteDatabase db = dbHelper.openDatabase();
        db.delete("account","name = ?",new String[]{loginID});
        // Only the returned handle is closed here; dbHelper.close() is not called.
        db.close();
    }

    /**
     * Below API 29 the database lives on shared storage, so a password is stored sealed with
     * AES-GCM ("iv:ciphertext" in Base64) under a key kept in the app's private preferences.
     */
    private String seal(String pwd) {
        // Null or empty passwords skip encryption, so unseal later finds no colon and returns them
        // as they are.
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }
        try {
            // A new random 12-byte IV on every call means the same password seals to a different
            // string each time.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128-bit tag; doFinal appends it to the ciphertext, and decryption checks it.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey(), new GCMParameterSpec(128, iv));
            // Base64 never produces ':', so the first colon always separates the IV from the
            // ciphertext.
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps crypto failures in an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A password stored before sealing, or under a key that is gone, is returned as stored.
     */
    private String unseal(String stored) {
        // No colon means a plaintext value. A plaintext value that contains ':' goes on to
        // decryption, fails, and is returned as stored by the catch.
        int colon = stored == null ? -1 : stored.indexOf(':');
        if (colon < 0) {
            return stored;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(),
                    new GCMParameterSpec(128, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return stored;
        }
    }

    /**
     * Creates the key on first use as 32 random bytes, which makes it an AES-256 key. If the
     * preferences are cleared, a new key is made and older sealed rows fall back to being returned
     * as stored.
     */
    private SecretKeySpec passwordKey() {
        SharedPreferences prefs = context.getSharedPreferences("lp_account_key", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit writes synchronously, so the key is on disk before any ciphertext made with
            // it is saved.
            prefs.edit().putString("key", key).commit();
        }
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
