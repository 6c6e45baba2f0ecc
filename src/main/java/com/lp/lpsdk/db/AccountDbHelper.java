/*
 * Provides the SQLite helper for the account database. Below Android 10 it opens the database file
 * itself in the directory returned by AppUtils.getSdkDirPath. It then runs create, upgrade or
 * downgrade inside one transaction and records the version. On Android 10 and later, or whenever
 * that route throws, it uses the framework's default database location instead. The handle it
 * opens is cached in a field, and close() releases it together with the framework's own handle.
 */
package com.lp.lpsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import com.lp.lpsdk.util.AppUtils;
import com.lp.lpsdk.util.LogUtils;

import java.io.File;

public class AccountDbHelper extends SQLiteOpenHelper
{
    /**
     * Handle on the file in the SDK directory. It is assigned only after the version check
     * commits, and it is cleared by close() or when it is found already closed.
     */
    private          SQLiteDatabase database;
    private          Context        context;
    private          String         createSql;
    /**
     * Static, so each constructor call overwrites it, and every instance then uses the version and
     * name of the most recently built helper.
     */
    private static   int            version;
    private static   String         dbName;

    public AccountDbHelper(Context context, String name, String createSql, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        AccountDbHelper.dbName = name;
        this.createSql = createSql;
        AccountDbHelper.version = version;
    }

    /**
     * True only for the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
     */
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase() {
        // Goes through the override below, so below API 29 the handle may point at the SDK
        // directory rather than the app's own database folder.
        return this.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // From Q (API 29) on, the custom path logic is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return super.getWritableDatabase();
        }
        // Locks on the helper so two threads cannot open and migrate the same file at once.
        synchronized (this) {

            SQLiteDatabase mDatabase;
            try {

                // Only drops a stale reference; a fresh handle is opened below whether or not one
                // is cached.
                if (database != null && database.isOpen() == false) {
                    database = null;
                }

                //外存不可用且没有SDK目录时走默认实现
                String sdkDirPath = AppUtils.getSdkDirPath(context);
                // The default is taken only when both conditions hold. If storage is mounted but
                // the path is null, new File(null) throws NullPointerException, and the catch
                // below also routes that to the default.
                if (!isSdCardMounted() && sdkDirPath == null) {
                    return super.getWritableDatabase();
                }

                File file = new File(sdkDirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Builds sdkDirPath + separator + dbName, which for AccountStore ends in
                // "userInfo.db".
                StringBuilder builder = new StringBuilder();
                builder.append(sdkDirPath);
                builder.append(File.separator);
                builder.append(dbName);
                LogUtils.logVerbose(
                        "数据库路径 :" + builder);

                mDatabase = SQLiteDatabase.openOrCreateDatabase(builder.toString(), null);

                // A newly created file reports version 0, so the first open runs onCreate with the
                // create SQL.
                int oldVer = mDatabase.getVersion();
                // Migration and setVersion share one transaction. If any step throws,
                // endTransaction runs without success, rolls everything back and leaves the old
                // version, so the next open tries again.
                mDatabase.beginTransaction();
                try {
                    if (oldVer == 0) {
                        System.out.println("oldVer == 0");
                        onCreate(mDatabase);
                    } else if (version > oldVer) {
                        System.out.println("mVersion > oldVer");
                        onUpgrade(mDatabase, oldVer, version);
                    } else if (version < oldVer) {
                        System.out.println("mVersion < oldVer");
                        // The framework's default onDowngrade throws, so a file with a newer
                        // version rolls back and ends in the catch below.
                        onDowngrade(mDatabase, oldVer, version);
                    }
                    mDatabase.setVersion(version);
                    mDatabase.setTransactionSuccessful();
                } finally {
                    mDatabase.endTransaction();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The fallback is the framework's internal database file, which is a different
                // file from the one in the SDK directory.
                return super.getWritableDatabase();
            }
            database = mDatabase;
            return database;
        }
    }

    /**
     * Also closes the handle opened on shared storage, which the helper's own close does not know.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        super.close();
    }
        /**
         * Runs the single create statement handed to the constructor; with version 1 this is the
         * only schema step.
         */
        @Override
        public void onCreate (SQLiteDatabase db){
            //执行建表语句
            db.execSQL(createSql);
        }

        /**
         * Performs no migration, but getWritableDatabase still stores the new version afterwards,
         * so the schema stays as it was first created.
         */
        @Override
        public void onUpgrade (SQLiteDatabase db,int oldVersion, int newVersion){
            System.out.println("onUpgrade");
        }

    }
