/*
 * Static SQL access to the dm_sco table through DownloadDbHelper.db(); each call fetches the
 * shared writable database, so callers never open or close it. Rows are written whole by
 * saveDmSco, then adjusted one column at a time through update while a download runs.
 */
package com.galmetra.android.defaults.dm.repository;

import android.database.Cursor;

import com.galmetra.android.defaults.app.mapper.DmSco;

import java.util.List;

/**
 * 课件下载记录(dm_sco)，以 scoId(即下载文件名)为键
 */
public class DmCourseLocalDataSource {

    public static void saveDmSco(DmSco sco) {
        // INSERT OR REPLACE deletes any row with the same sco_id and inserts anew, so saving again
        // resets total_bytes and so_far_bytes to their default 0.
        DownloadDbHelper.db().execSQL("INSERT OR REPLACE INTO dm_sco (sco_id, course_id, sco_name, url, path, status, create_time)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{sco.getScoId(), sco.getCourseId(), sco.getScoName(),
                sco.getUrl(), sco.getPath(), sco.getStatus(), sco.getCreateTime()});
    }

    public static DmSco getDmSco(String scoId) {
        // try-with-resources closes the cursor even on the early return.
        try (Cursor c = DownloadDbHelper.db().rawQuery("SELECT sco_id, course_id, sco_name, url, path, status, create_time,"
                + " total_bytes, so_far_bytes FROM dm_sco WHERE sco_id = ?", new String[]{scoId})) {
            if (!c.moveToFirst()) {
                // null means no row has that scoId.
                return null;
            }
            DmSco sco = new DmSco();
            sco.setScoId(c.getString(0));
            sco.setCourseId(c.getString(1));
            sco.setScoName(c.getString(2));
            sco.setUrl(c.getString(3));
            sco.setPath(c.getString(4));
            // These indexes follow the column order of the SELECT above; adding or reordering
            // columns there must keep them aligned.
            sco.setStatus((byte) c.getInt(5));
            sco.setCreateTime(c.getLong(6));
            sco.setTotalBytes(c.getInt(7));
            sco.setSoFarBytes(c.getInt(8));
            return sco;
        }
    }

    /**
     * Runs one DELETE per item without a transaction; an empty list does nothing and an unknown id
     * deletes nothing.
     */
    public static void deleteDmScoList(List<DmSco> list) {
        for (DmSco sco : list) {
            DownloadDbHelper.db().execSQL("DELETE FROM dm_sco WHERE sco_id = ?", new Object[]{sco.getScoId()});
        }
    }

    public static void updateDmScoStatus(byte status, String scoId) {
        update("status", status, scoId);
    }

    public static void updateDmScoTotalBytes(int totalBytes, String scoId) {
        update("total_bytes", totalBytes, scoId);
    }

    public static void updateDmScoSoFarBytes(int soFarBytes, String scoId) {
        update("so_far_bytes", soFarBytes, scoId);
    }

    private static void update(String column, Object value, String scoId) {
        // column is concatenated into the SQL, so it must be one of the fixed names passed by the
        // three methods above, while the value and id stay bound parameters; an unknown scoId
        // updates zero rows without error.
        DownloadDbHelper.db().execSQL("UPDATE dm_sco SET " + column + " = ? WHERE sco_id = ?", new Object[]{value, scoId});
    }
}
