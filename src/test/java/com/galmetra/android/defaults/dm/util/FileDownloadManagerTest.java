/*
 * Exercises FileDownloadManager's course and knowledge downloads under Robolectric against a
 * backend started for each test. RECORDER is registered as a status updater and logs every
 * notification with the status the local database row held at that moment, so tests can check that
 * rows are written before listeners hear of a change. For ids in PAUSE_ON_WAITING, it also pauses
 * the download at status 3. Each test starts downloads and waits for a stored status, through
 * Backend.await or by running main-looper tasks. It then checks rows, files on disk and the
 * filtered event list. The static EVENTS and PAUSE_ON_WAITING are cleared in setUp, so one test's
 * entries do not leak into the next.
 */
package com.galmetra.android.defaults.dm.util;

import android.content.Context;
import android.os.Looper;

import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.dm.repository.DownloadDbHelper;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.testutil.Backend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Robolectric's data folder holds the test method's name: a name with "course" or "document" in lower case would
// mislead FileDownloadManager's path rules.
@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {

    private static final Gson GSON = new Gson();
    /** Every notification: "<id> <course|km> <status> stored=<the row's status at that moment>". */
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /**
     * Ids whose download the recorder pauses as soon as their status-3 notification arrives; tests
     * fill and clear it, and the recorder only reads it.
     */
    private static final Set<String> PAUSE_ON_WAITING = ConcurrentHashMap.newKeySet();
    /**
     * Looks the row up again inside the callback, so the logged stored value shows whether the row
     * was already updated when the notification came; a missing row logs stored=null.
     */
    private static final FileDownloadManager.DownloadStatusUpdater RECORDER = (info, status, isCourse, progress) -> {
        // Course files are saved under the sco id itself (the row path ends in "/s1"), and
        // knowledge files inside a folder named by the knowledge id, so both branches yield the
        // key of their row.
        String id = isCourse ? info.getFileName() : new File(info.getFileDir()).getName();
        Object stored;
        if (isCourse) {
            DmSco sco = DmCourseLocalDataSource.getDmSco(id);
            stored = sco == null ? null : sco.getStatus();
        } else {
            KnowledgeInfo km = KmLocalDataSource.getKm(id);
            stored = km == null ? null : km.getStatus();
        }
        EVENTS.add(id + (isCourse ? " course " : " km ") + status + " stored=" + stored);
        // Pausing at status 3 stops the download before any byte is written, which is why the
        // paused test finds 0 bytes and no file.
        if (status == 3 && PAUSE_ON_WAITING.contains(id)) {
            FileDownloader.pause(info.getUrl());
        }
    };

    private final FileDownloadManager manager = FileDownloadManager.getImpl();
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        // The helper keeps the first test's application and its database.
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null);
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        EVENTS.clear();
        PAUSE_ON_WAITING.clear();
        // Added twice: still notified once per event.
        manager.addDownloadStatusUpdater(RECORDER);
        manager.addDownloadStatusUpdater(RECORDER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startDownloadCourse_newFileIsDownloadedIntoTheCourseFolder() throws Exception {
        String url = url("s1");
        manager.startDownloadCourse(url, sco("s1", "第一节"), "c1001", context);
        // firstRow catches the row at its first stored status, 111, before the download's own
        // statuses replace it.
        assertEquals(111, firstRow("s1").getStatus());
        awaitSco("s1", -3);

        DmSco row = DmCourseLocalDataSource.getDmSco("s1");
        // The file is named by the sco id alone, without the .mp4 of the URL, inside the course
        // cache folder of c1001.
        assertEquals(AppPathUtil.getCourseCacheDirPath(context, "c1001") + "/s1", row.getPath());
        assertTrue(row.getPath().contains("course"));
        assertEquals(url, row.getUrl());
        assertEquals("第一节", row.getScoName());
        // Total, downloaded and on-disk sizes all equal 262144, so the whole file arrived, and no
        // .temp file is left next to it.
        assertEquals(262144, row.getTotalBytes());
        assertEquals(262144, row.getSoFarBytes());
        assertEquals(262144, new File(row.getPath()).length());
        assertFalse(new File(row.getPath() + ".temp").exists());
        // Every event has stored equal to its status: the row is written before the updaters are
        // notified.
        assertEquals(Arrays.asList("s1 course 3 stored=3", "s1 course 4 stored=4", "s1 course -3 stored=-3"), events("s1"));
    }

    @Test
    public void startDownloadCourse_knownFileKeepsItsRowOrGetsANewOne() throws Exception {
        manager.startDownloadCourse(url("s2"), sco("s2", "第二节"), "c1001", context);
        awaitSco("s2", -3);

        // Known with a row: the row stays as it is and the download runs again.
        EVENTS.clear();
        manager.startDownloadCourse(url("s2"), sco("s2", "改名"), "c1001", context);
        // Waits on the event count, not on the row, because the row already holds -3 from the
        // first run and awaitSco would return at once.
        Backend.await(() -> events("s2").size() == 3);
        assertEquals(Arrays.asList("s2 course 3 stored=3", "s2 course 4 stored=4", "s2 course -3 stored=-3"), events("s2"));
        // The new name 改名 is ignored while the row exists.
        assertEquals("第二节", DmCourseLocalDataSource.getDmSco("s2").getScoName());

        // Known without a row: a new row, then the download starts over.
        DmCourseLocalDataSource.deleteDmScoList(Collections.singletonList(DmCourseLocalDataSource.getDmSco("s2")));
        EVENTS.clear();
        manager.startDownloadCourse(url("s2"), sco("s2", "改名"), "c1001", context);
        DmSco row = firstRow("s2");
        assertEquals(111, row.getStatus());
        assertEquals("改名", row.getScoName());
        awaitSco("s2", -3);
        assertEquals(Arrays.asList("s2 course 3 stored=3", "s2 course 4 stored=4", "s2 course -3 stored=-3"), events("s2"));
        // s2 is served as 131072 bytes, and the path taken from the 111 row is where the finished
        // file ends up.
        assertEquals(131072, new File(row.getPath()).length());
    }

    @Test
    public void startDownloadKm_fileGoesIntoItsKnowledgeFolder() {
        String url = "http://localhost:" + server.port() + "/files/km/k2001/guide.pdf";
        // The JSON escape yields one backslash, so the name holds a slash, a backslash and the
        // word course; the expected local name has each separator replaced by an underscore, and
        // the folder must still be the document one.
        KmKnowledgeDetail detail = GSON.fromJson("{knowledgeId:'k2001', knowledgeName:'员工/course\\\\新', fileType:'PDF',"
                + " fileUrl:'" + url + "', coverPath:'/img/k.png', knowledgeType:'DOC'}", KmKnowledgeDetail.class);
        manager.startDownloadKm(url, detail, context);
        // The row does not exist until the download registers it, hence the null check before
        // reading its status.
        Backend.await(() -> KmLocalDataSource.getKm("k2001") != null && KmLocalDataSource.getKm("k2001").getStatus() == -3);

        KnowledgeInfo km = KmLocalDataSource.getKm("k2001");
        String dir = AppPathUtil.getDocumentCacheDirPath(context, "k2001");
        assertTrue(dir.endsWith("/document/k2001") && !dir.contains("course"));
        assertEquals(dir + "/员工_course_新.pdf", km.getFileLocalPath());
        // File length, stored file size and downloaded size all equal 65536.
        assertEquals(65536, new File(km.getFileLocalPath()).length());
        assertEquals(65536, km.getFileSize());
        assertEquals(65536, km.getDownloadSize());
        assertEquals("PDF", km.getFileType());
        assertEquals(Arrays.asList("k2001 km 3 stored=3", "k2001 km 4 stored=4", "k2001 km -3 stored=-3"), events("k2001"));
    }

    @Test
    public void pausedAndFailedDownloadsAreStoredAndNotified() {
        // s3 is paused at its first waiting notification, so it ends at -2 with nothing written.
        PAUSE_ON_WAITING.add("s3");
        manager.startDownloadCourse(url("s3"), sco("s3", "第三节"), "c1001", context);
        awaitSco("s3", -2);
        assertEquals(Arrays.asList("s3 course 3 stored=3", "s3 course -2 stored=-2"), events("s3"));
        DmSco row = DmCourseLocalDataSource.getDmSco("s3");
        assertEquals(0, row.getSoFarBytes());
        assertFalse(new File(row.getPath()).exists());

        // The file is gone from the server: resuming fails.
        PAUSE_ON_WAITING.clear();
        EVENTS.clear();
        // Deleting the server's record of s3.mp4 makes the resumed request fail, which stores -1
        // on the existing row.
        server.table("files").remove(server.find("files", "path", "/files/course/c1001/s3.mp4"));
        manager.startDownloadCourse(url("s3"), sco("s3", "第三节"), "c1001", context);
        awaitSco("s3", -1);
        assertEquals(Arrays.asList("s3 course 3 stored=3", "s3 course -1 stored=-1"), events("s3"));

        // A malformed URL is a failed detection: nothing is stored.
        manager.startDownloadCourse("http//bad", sco("s9", "第九节"), "c1001", context);
        // Runs every posted main-thread task, so any row the failed detection might write would
        // exist by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DmCourseLocalDataSource.getDmSco("s9"));
        // The downloader fails it before it has a file record.
        manager.mOnFileDownloadStatusListener.onFileDownloadStatusFailed("http//bad", null,
                new FileDownloadStatusFailReason("http//bad", "illegal url", FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, null));
    }

    @Test
    public void deleteDownloadedScoList_removesRowsFilesAndDownloads() throws Exception {
        manager.startDownloadCourse(url("s1"), sco("s1", "第一节"), "c1001", context);
        awaitSco("s1", -3);
        DmSco row = DmCourseLocalDataSource.getDmSco("s1");
        // A leftover temp file, so the delete is seen to remove it as well as the finished file.
        assertTrue(new File(row.getPath() + ".temp").createNewFile());
        EVENTS.clear();

        manager.deleteDownloadedScoList(Collections.singletonList(row));
        assertNull(DmCourseLocalDataSource.getDmSco("s1"));
        assertFalse(new File(row.getPath()).exists());
        assertFalse(new File(row.getPath() + ".temp").exists());
        // The deletion notification arrives asynchronously.
        Backend.await(() -> !EVENTS.isEmpty());
        // Status 8 arrives with stored=null: the row is already gone when updaters hear of the
        // delete.
        assertEquals(Collections.singletonList("s1 course 8 stored=null"), events("s1"));

        // The downloader forgot it: it is a new file again.
        manager.startDownloadCourse(url("s1"), sco("s1", "第一节"), "c1001", context);
        // 111 again shows the delete also cleared the downloader's record of this URL.
        assertEquals(111, firstRow("s1").getStatus());
        awaitSco("s1", -3);

        // A removed updater hears no more.
        manager.removeDownloadStatusUpdater(RECORDER);
        EVENTS.clear();
        // A single remove silences the recorder even though setUp added it twice.
        manager.deleteDownloadedScoList(Collections.singletonList(DmCourseLocalDataSource.getDmSco("s1")));
        // Flushes main-thread work, so a late notification would have landed before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EVENTS.isEmpty());
    }

    @Test
    public void startAll_startsEveryNonEmptyUrl() {
        // Both downloads are paused at waiting, so startAll has two paused files to resume.
        PAUSE_ON_WAITING.addAll(Arrays.asList("s1", "s2"));
        manager.startDownloadCourse(url("s1"), sco("s1", "第一节"), "c1001", context);
        manager.startDownloadCourse(url("s2"), sco("s2", "第二节"), "c1001", context);
        awaitSco("s1", -2);
        awaitSco("s2", -2);
        PAUSE_ON_WAITING.clear();

        // An empty URL and a null entry sit between the two real ones; startAll passes over them
        // and still starts both.
        manager.startAll(Arrays.asList(doc(url("s1")), doc(""), null, doc(url("s2"))));
        awaitSco("s1", -3);
        awaitSco("s2", -3);
        // Full lengths show the resumed downloads completed from files that held no bytes.
        assertEquals(262144, new File(DmCourseLocalDataSource.getDmSco("s1").getPath()).length());
        assertEquals(131072, new File(DmCourseLocalDataSource.getDmSco("s2").getPath()).length());
    }

    private String url(String scoId) {
        // The same path the paused test removes from the server's files table.
        return "http://localhost:" + server.port() + "/files/course/c1001/" + scoId + ".mp4";
    }

    private static ElsScoInfo sco(String scoId, String scoName) {
        // Gson fills only scoId and scoName; every other field keeps its default.
        return GSON.fromJson("{scoId:'" + scoId + "', scoName:'" + scoName + "'}", ElsScoInfo.class);
    }

    private static DmDocument doc(String url) {
        return GSON.fromJson("{url:'" + url + "'}", DmDocument.class);
    }

    private static void awaitSco(String scoId, int status) {
        // Checks for null first because the row may not exist yet; Backend.await keeps polling
        // until both conditions hold.
        Backend.await(() -> DmCourseLocalDataSource.getDmSco(scoId) != null
                && DmCourseLocalDataSource.getDmSco(scoId).getStatus() == status);
    }

    /** Runs main-thread tasks one at a time until the row exists, so its first stored status is seen. */
    private static DmSco firstRow(String scoId) throws InterruptedException {
        // Gives up after five seconds and then returns null.
        long end = System.currentTimeMillis() + 5000;
        DmSco row;
        while ((row = DmCourseLocalDataSource.getDmSco(scoId)) == null && System.currentTimeMillis() < end) {
            // runOneTask, not idle, so the loop stops right after the task that inserts the row
            // instead of also running the status updates queued behind it.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        return row;
    }

    /** The notifications of one file, repeated progress ones counted once. */
    private static List<String> events(String id) {
        List<String> list = new ArrayList<>();
        for (String e : EVENTS) {
            // A status-4 entry equal to the last kept entry is dropped, so "s1 course 4 stored=4"
            // logged twice counts once; comparing against the filtered list means other ids'
            // events in between do not break this.
            boolean repeatedProgress = !list.isEmpty() && e.contains(" 4 ") && list.get(list.size() - 1).equals(e);
            if (e.startsWith(id + " ") && !repeatedProgress) {
                list.add(e);
            }
        }
        return list;
    }
}
