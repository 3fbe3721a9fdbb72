/*
 * Hooks a table class gives SQLiteDelegate: field setup, name and file path, creation and upgrade
 * steps, schema version and closing.
 */
package com.cynerio.baselib.db;

import android.database.sqlite.SQLiteDatabase;

public interface ISqlite {
    /**
     * 初始化字段
     */
    void initFields();

    /**
     * 返回数据库名称
     *
     * @return 数据库名称
     */
    String dbName();

    /**
     * 返回路径
     */
    String dbPath();

    /**
     * 创建表
     */
    void onCreate(SQLiteDatabase db);

    /**
     * 当数据库版本发生变化时会执行 onUpgrade()
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 版本
     */
    int version();

    void close();


}
