/*
 * Wraps a cursor over the account table and turns the current row into a UserInfo, finding columns
 * by name rather than by position.
 */
package com.lorlenix.sdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.sdk.api.info.UserInfo;

/**
 * Reads account rows as UserInfo; the phone is not stored.
 */
public class AccountCursor extends CursorWrapper {
    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    public UserInfo getUserInfo() {
        // A missing column throws. The stored from_type column is not read, and phone is always
        // empty.
        return new UserInfo(text("uid"), text("name"), text("pwd"), text("token"), text("login_type"), "", getLong(getColumnIndexOrThrow("time")));
    }

    private String text(String column) {
        return getString(getColumnIndexOrThrow(column));
    }
}
