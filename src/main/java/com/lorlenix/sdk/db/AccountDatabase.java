/*
 * Keeps device accounts in one SQLite table through static helpers that share a single open
 * helper. Each helper gets its database from db(), which builds the helper from ResourceUtil's
 * current Context and rebuilds it whenever that Context changes. Every insert adds a new row;
 * updateToken changes the token on every row with the given uid; delete takes a raw where clause.
 */
package com.lorlenix.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * The accounts kept on the device, one row per login, in the SDK's Context.
 */
public class AccountDatabase extends SQLiteOpenHelper {
    static final String TABLE = "account";
    private static AccountDatabase sInstance;
    private static Context sContext;

    private AccountDatabase(Context context) {
        // Version 1. onUpgrade makes no changes, so raising the version alone leaves the table as
        // it is.
        super(context, "wy_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id gives the insertion order that queryAll sorts by. uid has no unique constraint, so
        // one uid can have several rows.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT, pwd TEXT, token TEXT, login_type TEXT, from_type TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opened again, and the old one closed, when the SDK's Context changes.
     */
    private static synchronized SQLiteDatabase db() {
        // Compared by reference, so any other Context object closes the old helper and opens a new
        // one.
        if (sInstance == null || sContext != ResourceUtil.getContext()) {
            if (sInstance != null) {
                sInstance.close();
            }
            sContext = ResourceUtil.getContext();
            sInstance = new AccountDatabase(sContext);
        }
        // On first use, getWritableDatabase creates the table through onCreate.
        return sInstance.getWritableDatabase();
    }

    public static void insert(String uid, String name, String pwd, String token, String loginType, String from) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("name", name);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("login_type", loginType);
        values.put("from_type", from);
        // The time is set here in milliseconds, not taken from the caller.
        values.put("time", System.currentTimeMillis());
        db().insert(TABLE, null, values);
    }

    public static int delete(String where, String[] args) {
        // Returns the number of rows removed. A null where removes every row.
        return db().delete(TABLE, where, args);
    }

    /**
     * Every row in table order.
     */
    public static Cursor queryAll() {
        // The caller gets an open cursor and must close it. Wrapping it in AccountCursor reads
        // rows as UserInfo.
        return db().query(TABLE, null, null, null, null, null, "_id");
    }

    public static void updateToken(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        // Changes every row with this uid. An unknown uid changes nothing.
        db().update(TABLE, values, "uid = ?", new String[]{uid});
    }
}
