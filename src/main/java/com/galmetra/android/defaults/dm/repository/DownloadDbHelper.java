/*
 * Lazily created singleton SQLiteOpenHelper for download.db; db() builds it on first use from the
 * application context and returns its writable database, and the first open creates both tables.
 */
package com.galmetra.android.defaults.dm.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmetra.lib.base.BaseApplication;

/**
 * 离线下载的本地库：课件(dm_sco)与知识文档(km_knowledge)，DmCourseLocalDataSource 与 KmLocalDataSource 共用
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Guarded by the class lock taken in db().
     */
    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version alone would leave existing
        // tables unchanged.
        super(context, "download.db", null, 1);
    }

    public static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new DownloadDbHelper(BaseApplication.getContext());
        }
        // SQLiteOpenHelper keeps the opened database, so calls after the first return the same
        // connection.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The byte counters default to 0 so inserts that omit them start at zero progress.
        db.execSQL("CREATE TABLE dm_sco (sco_id TEXT PRIMARY KEY, course_id TEXT, sco_name TEXT, url TEXT, path TEXT,"
                + " status INTEGER, create_time INTEGER, total_bytes INTEGER DEFAULT 0, so_far_bytes INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE km_knowledge (knowledge_id TEXT PRIMARY KEY, knowledge_name TEXT, knowledge_type TEXT,"
                + " file_type TEXT, file_url TEXT, file_local_path TEXT, cover_path TEXT, status INTEGER, create_time INTEGER,"
                + " file_size INTEGER DEFAULT 0, download_size INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
