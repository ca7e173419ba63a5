/*
 * Keeps knowledge download records in the km_knowledge table of the shared download database.
 * savaKm writes a whole record, getKm reads one back by knowledge_id, and the update methods
 * change one column at a time.
 */
package com.galmetra.android.defaults.km.repository;

import android.database.Cursor;

import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.dm.repository.DownloadDbHelper;

/**
 * 知识文档下载记录(km_knowledge)，以 knowledgeId 为键
 */
public class KmLocalDataSource {

    public static void savaKm(KnowledgeInfo info) {
        // Values are bound as arguments. INSERT OR REPLACE replaces a row that conflicts on a
        // unique key, and because file_size and download_size are not in the column list, they get
        // their column defaults instead of keeping the old values.
        DownloadDbHelper.db().execSQL("INSERT OR REPLACE INTO km_knowledge (knowledge_id, knowledge_name, knowledge_type, file_type,"
                + " file_url, file_local_path, cover_path, status, create_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{info.getKnowledgeId(), info.getKnowledgeName(), info.getKnowledgeType(), info.getFileType(),
                        info.getFileUrl(), info.getFileLocalPath(), info.getCoverPath(), info.getStatus(), info.getCreateTime()});
    }

    public static KnowledgeInfo getKm(String knowledgeId) {
        // try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor c = DownloadDbHelper.db().rawQuery("SELECT knowledge_id, knowledge_name, knowledge_type, file_type, file_url,"
                + " file_local_path, cover_path, status, create_time, file_size, download_size FROM km_knowledge"
                + " WHERE knowledge_id = ?", new String[]{knowledgeId})) {
            // No matching row gives null.
            if (!c.moveToFirst()) {
                return null;
            }
            KnowledgeInfo info = new KnowledgeInfo();
            // Column indexes follow the SELECT order exactly, so adding a column means renumbering
            // here.
            info.setKnowledgeId(c.getString(0));
            info.setKnowledgeName(c.getString(1));
            info.setKnowledgeType(c.getString(2));
            info.setFileType(c.getString(3));
            info.setFileUrl(c.getString(4));
            info.setFileLocalPath(c.getString(5));
            info.setCoverPath(c.getString(6));
            // status is read as an integer and narrowed to byte, so values outside -128..127 wrap.
            info.setStatus((byte) c.getInt(7));
            info.setCreateTime(c.getLong(8));
            // Both sizes are read as int, matching the int-typed update methods below.
            info.setFileSize(c.getInt(9));
            info.setDownloadSize(c.getInt(10));
            return info;
        }
    }

    public static void updateKmStatus(byte status, String knowledgeId) {
        update("status", status, knowledgeId);
    }

    public static void updateKmFileSize(int fileSize, String knowledgeId) {
        update("file_size", fileSize, knowledgeId);
    }

    public static void updateKmFileDownloadSize(int downloadSize, String knowledgeId) {
        update("download_size", downloadSize, knowledgeId);
    }

    private static void update(String column, Object value, String knowledgeId) {
        // The column name is concatenated into the SQL, and only the three fixed names from the
        // wrappers above reach this method. The value and the id are bound parameters.
        DownloadDbHelper.db().execSQL("UPDATE km_knowledge SET " + column + " = ? WHERE knowledge_id = ?",
                new Object[]{value, knowledgeId});
    }
}
