/*
 * Creates and versions the local SQLite file that backs DataProvider. Both tables share one
 * layout: an autoincrement _id, a 16-character id, a 200-character title, a 20-character time and
 * a one-character read flag. onCreate builds the type table first, then the channel table.
 * onUpgrade drops both and builds them again, so raising DATABASE_VER discards every stored row.
 */
package com.solravel.member.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solravel.member.utils.LogUtils;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls
     * onUpgrade when this one is higher.
     */
    private static final int DATABASE_VER = 1;
    private static final String DATABASE_NAME = "solravel.db";
    private static final String TAG = "volley-database";

    /*
	 * 添加数据库名称与版本号，其余为默认参数。
	 */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.d(TAG, "开始创建数据库");
        createTables(db);
        LogUtils.d(TAG, "结束创建数据库");
    }

    private void createTables(SQLiteDatabase db) {
        createChannelType(db); //保存类型
        createChannel(db); //保存内容

    }

    private void createChannel(SQLiteDatabase db) {
        LogUtils.d(TAG, "开始创建表——保存资讯是否已读");
        StringBuffer sb = new StringBuffer();
        // "if not exists" keeps a repeated create from failing when the table is already there.
        sb.append("CREATE TABLE if not exists yee_channel(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("yc_id varchar(16),");
        sb.append("yc_title varchar(200),");
        sb.append("yc_time varchar(20),");
        sb.append("yc_flag varchar(1)");
        sb.append(")");
        db.execSQL(sb.toString());
        LogUtils.d(TAG, "结束创建表——保存资讯是否已读");
    }

    private void createChannelType(SQLiteDatabase db) {
        LogUtils.d(TAG, "开始创建表——保存资讯类型是否已读");
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE if not exists yee_channel_type(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("yct_id varchar(16),");
        sb.append("yct_title varchar(200),");
        sb.append("yct_time varchar(20),");
        sb.append("yct_flag varchar(1)");
        sb.append(")");
        db.execSQL(sb.toString());
        LogUtils.d(TAG, "结束创建表——保存资讯类型是否已读");
    }

    private void dropTables(SQLiteDatabase dataBase) {
        dropTable(dataBase, "yee_channel");
        dropTable(dataBase, "yee_channel_type");
    }

    private void dropTable(SQLiteDatabase dataBase, String tableName) {
        LogUtils.d(TAG, "开始删除表: tableName=" + tableName);
        // "if exists" keeps the drop from failing on a table that was never made, so onUpgrade can
        // run on any older file.
        String sql = "DROP TABLE if exists " + tableName;
        dataBase.execSQL(sql);
        LogUtils.d(TAG, "结束删除表: tableName=" + tableName);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.d(TAG, "开始更新数据库: oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // The drop has to come first: in the reverse order the "if not exists" checks would leave
        // the old tables as they were.
        dropTables(db);
        createTables(db);
        LogUtils.d(TAG, "结束更新数据库: oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }
}
