/*
 * Opens wenwen_db through WenwenOpenHelper and keeps one static DaoSession. If opening fails with
 * a SQLite error the trace is printed and daoSession keeps its previous value, null on a first
 * call.
 */
package com.evrovan.groupwenwen.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteException;

import com.evrovan.greendao.dao.DaoMaster;
import com.evrovan.greendao.dao.DaoSession;

public class DaoManager {
    private static DaoSession daoSession;

    public static void initDatabase(Context context) {
        try {
            daoSession = new DaoMaster(new WenwenOpenHelper(context, "wenwen_db", null).getWritableDatabase()).newSession();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        } catch (SQLiteException e2) {
            e2.printStackTrace();
        }
    }
}
