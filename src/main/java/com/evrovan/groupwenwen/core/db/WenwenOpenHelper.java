/*
 * Upgrades the database schema by adding columns to the userinfo table, each step keyed to the
 * oldest version that still lacks its columns.
 */
package com.evrovan.groupwenwen.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.greendao.dao.DaoMaster;

public class WenwenOpenHelper extends DaoMaster.OpenHelper {
    public WenwenOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-ifs, so an old install runs every later step in
        // order. From version 4, for example, the <=4, <=5 and <=6 steps add LDKEY, TODAY_VOTE_NUM
        // and IS_BIND_PHONE. newVersion is never read.
        if (oldVersion <= 2) {
            addTodayQuestionAndArticleColumns(db);
        }
        if (oldVersion <= 3) {
            addExpertTagNumColumn(db);
        }
        if (oldVersion <= 4) {
            addLdkeyColumn(db);
        }
        if (oldVersion <= 5) {
            addTodayVoteNumColumn(db);
        }
        if (oldVersion <= 6) {
            addBindPhoneColumn(db);
        }
    }

    private void addBindPhoneColumn(SQLiteDatabase db) {
        // Existing rows take 0 from the default, while columns added by the other steps start as
        // NULL.
        db.execSQL("ALTER TABLE userinfo ADD COLUMN IS_BIND_PHONE INTEGER default '0'");
    }

    private void addTodayVoteNumColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE userinfo ADD COLUMN TODAY_VOTE_NUM TEXT");
    }

    private void addLdkeyColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE userinfo ADD COLUMN LDKEY TEXT");
    }

    private void addExpertTagNumColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE userinfo ADD COLUMN EXPERT_TAG_NUM TEXT");
    }

    private void addTodayQuestionAndArticleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE userinfo ADD COLUMN TODAY_QUESTION_NUM TEXT");
        db.execSQL("ALTER TABLE userinfo ADD COLUMN TODAY_ARTICLE_NUM TEXT");
    }
}
