/*
 * Downloads course units and knowledge documents through the FileDownloader library and copies
 * their progress into local storage. Each start method first asks FileDownloader.detect whether
 * the URL is already known. It then either creates a new task and saves a new record, or resumes
 * the existing task, first writing a record if none exists. Once registered with FileDownloader,
 * the status listener field decides whether an event belongs to a course or a knowledge item by
 * whether the save directory contains "course", writes status codes and byte counts through the
 * matching data source, and passes the same code to every registered DownloadStatusUpdater. All of
 * this state, including the updater list, lives on the one instance returned by getImpl.
 */
package com.galmetra.android.defaults.dm.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.KnowledgeInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.dm.domain.DmDocument;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.km.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.km.repository.KmLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class FileDownloadManager {

	/**
	 * Holder idiom: INSTANCE is built when HolderClass is first initialized, which the JVM does
	 * only once, on the first getImpl call.
	 */
	private static final class HolderClass {
		private static final FileDownloadManager INSTANCE = new FileDownloadManager();
	}

	public static FileDownloadManager getImpl() {
		return HolderClass.INSTANCE;
	}

	/**
	 * Downloads one course unit into the course cache directory, using scoId as the file name, and
	 * records it as a DmSco keyed by scoId. The work runs in detect's callbacks rather than in
	 * this method's body.
	 */
	public void startDownloadCourse(String courseUrl, final ElsScoInfo scoInfo, final String courseId, final Context context) {
				FileDownloader.detect(courseUrl, new OnDetectBigUrlFileListener() {

					@Override
					public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
						System.out.println("==FileDownloadManager.onDetectNewDownloadFile");
						String path = AppPathUtil.getCourseCacheDirPath(context, courseId);
						String scoId = scoInfo.getScoId();
						//开始下载
						FileDownloader.createAndStart(url, path, scoId);
						//保存到数据库
						DmSco sco = new DmSco();
						sco.setScoId(scoId);
						sco.setCourseId(courseId);
						// The stored path is the directory and file name handed to createAndStart,
						// so the record points at the file the downloader writes. The status
						// listener later finds this row by that file name, the scoId.
						sco.setPath(path + "/" + scoId);
						sco.setUrl(url);
						sco.setScoName(scoInfo.getScoName());
						// 111 is the status given to every new record in this file; the status
						// listener later overwrites it with 3, 4, -2, -3 or -1.
						sco.setStatus((byte) 111);
						sco.setCreateTime(new Date().getTime());
						DmCourseLocalDataSource.saveDmSco(sco);
					}

					@Override
					public void onDetectUrlFileExist(String url) {
						System.out.println("==ElsDownloadNewActivity.onDetectUrlFileExist");
						String scoId = scoInfo.getScoId();
						// The downloader already knows this URL, so the choice rests on the local
						// row. Without a row, a record is rebuilt and the task restarted with
						// reStart; with one, the existing task is resumed with start.
						DmSco sco = DmCourseLocalDataSource.getDmSco(scoId);
						if (sco == null) {
							//数据库中不存在此文件信息
							String path = AppPathUtil.getCourseCacheDirPath(context, courseId);
							//保存到数据库
							sco = new DmSco();
							sco.setScoId(scoId);
							sco.setCourseId(courseId);
							sco.setPath(path + "/" + scoId);
							sco.setUrl(url);
							sco.setScoName(scoInfo.getScoName());
							sco.setStatus((byte) 111);
							sco.setCreateTime(new Date().getTime());
							DmCourseLocalDataSource.saveDmSco(sco);
							FileDownloader.reStart(url);
						} else {
							//数据库中已存在文件信息，继续下载
							FileDownloader.start(url);
						}
					}

					@Override
					public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
						// A failed detection is only logged: no record is written and no updater
						// is notified.
						System.out.println("==ElsDownloadNewActivity.onDetectUrlFileFailed==" + failReason.getMessage());

					}
				});
	}

	/**
	 * Same flow as startDownloadCourse, but for a knowledge document saved in the document cache
	 * directory of its knowledgeId and recorded as a KnowledgeInfo keyed by that id.
	 */
	public void startDownloadKm(String kmUrl, final KmKnowledgeDetail kmKnowledgeDetail, final Context context) {
		FileDownloader.detect(kmUrl, new OnDetectBigUrlFileListener() {

			@Override
			public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
				String path = AppPathUtil.getDocumentCacheDirPath(context, kmKnowledgeDetail.getKnowledgeId());
				//文件名由knowledgeName和fileType组成
				String lowerCaseType = kmKnowledgeDetail.getFileType().toLowerCase(Locale.getDefault());
				// Example: knowledgeName "Intro/Part1" with fileType "PDF" gives
				// "Intro_Part1.pdf". A null fileType throws NullPointerException at toLowerCase.
				String name = toFileName(kmKnowledgeDetail.getKnowledgeName()+ "." + lowerCaseType);
				FileDownloader.createAndStart(url, path, name);
				//保存到数据库
				KnowledgeInfo knowledgeInfo = new KnowledgeInfo();
				knowledgeInfo.setKnowledgeName(kmKnowledgeDetail.getKnowledgeName());
				knowledgeInfo.setKnowledgeId(kmKnowledgeDetail.getKnowledgeId());
				// This is the same directory and name passed to createAndStart. Status events,
				// however, find this row by knowledgeId, which getKmDownloadId reads back from the
				// directory, not from the file name.
				knowledgeInfo.setFileLocalPath(path + "/" + name);//设置文件本地地址
				knowledgeInfo.setFileUrl(kmKnowledgeDetail.getFileUrl());
				knowledgeInfo.setFileType(kmKnowledgeDetail.getFileType());
				knowledgeInfo.setCoverPath(kmKnowledgeDetail.getCoverPath());
				knowledgeInfo.setStatus((byte) 111);
				knowledgeInfo.setKnowledgeType(kmKnowledgeDetail.getKnowledgeType());
				knowledgeInfo.setCreateTime(new Date().getTime());
				KmLocalDataSource.savaKm(knowledgeInfo);
				System.out.println("===FileDownloadManager.onDetectNewDownloadFile==" + kmKnowledgeDetail.getKnowledgeId());
			}

			@Override
			public void onDetectUrlFileExist(String url) {
				System.out.println("==FileDownloadManager.onDetectUrlFileExist==");
				// Same choice as for courses. No row means a record is rebuilt from
				// kmKnowledgeDetail and the task restarted from scratch; an existing row means the
				// task is resumed.
				KnowledgeInfo knowledgeInfo = KmLocalDataSource.getKm(kmKnowledgeDetail.getKnowledgeId());
				if (knowledgeInfo == null) {
					String path = AppPathUtil.getDocumentCacheDirPath(context, kmKnowledgeDetail.getKnowledgeId());
					//文件名由knowledgeName和fileType组成
					String lowerCaseType = kmKnowledgeDetail.getFileType().toLowerCase(Locale.getDefault());
					String name = toFileName(kmKnowledgeDetail.getKnowledgeName()+ "." + lowerCaseType);
					//保存到数据库
					knowledgeInfo = new KnowledgeInfo();
					knowledgeInfo.setKnowledgeName(kmKnowledgeDetail.getKnowledgeName());
					knowledgeInfo.setKnowledgeId(kmKnowledgeDetail.getKnowledgeId());
					knowledgeInfo.setFileLocalPath(path + "/" + name);//设置文件本地地址
					knowledgeInfo.setFileUrl(kmKnowledgeDetail.getFileUrl());
					knowledgeInfo.setFileType(kmKnowledgeDetail.getFileType());
					knowledgeInfo.setCoverPath(kmKnowledgeDetail.getCoverPath());
					knowledgeInfo.setStatus((byte) 111);
					knowledgeInfo.setKnowledgeType(kmKnowledgeDetail.getKnowledgeType());
					knowledgeInfo.setCreateTime(new Date().getTime());
					KmLocalDataSource.savaKm(knowledgeInfo);
					FileDownloader.reStart(url);
				} else {
					//数据库中已存在文件信息，继续下载
					FileDownloader.start(url);
				}
			}

			@Override
			public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
				System.out.println("===FileDownloadManager.onDetectUrlFileFailed==" + failReason.getMessage());

			}
		});
	}

	/**
	 * Removes the rows from storage first. Then, for each unit, it pauses the task, has
	 * FileDownloader delete the task together with its downloaded file (second argument true), and
	 * removes the stored path directly. A null list does nothing.
	 */
	public void deleteDownloadedScoList(List<DmSco> list) {
		if (list != null) {
			//删除数据库数据
			DmCourseLocalDataSource.deleteDmScoList(list);
			//删除下载文件
			for (int i=0; i<list.size(); i++) {
				DmSco dmSco = list.get(i);
				String url = dmSco.getUrl();
				// Paused before deletion, so an active transfer is stopped before its task is
				// removed.
				FileDownloader.pause(url);
				FileDownloader.delete(url, true, null);
				deleteFile(dmSco.getPath());
			}
		}
	}

	/**
	 * Deletes the file at path and, separately, its ".temp" sibling; whichever is absent is
	 * skipped, and the boolean result of delete is not checked.
	 */
	public void deleteFile(String path) {
		System.out.println("==FileDownloadManager.deleteFile==" + path);
		File file = new File(path);
		if (file.exists()) {
			System.out.println("==FileDownloadManager.deleteFile==exist and delete");
			file.delete();
		}
		File tmpFile = new File(path + ".temp");
		if (tmpFile.exists()) {
			System.out.println("==FileDownloadManager.deleteTempFile==exist and delete");
			tmpFile.delete();
		}
	}

	/**
	 * Starts all usable documents with one batch call; a null list does nothing.
	 */
	public void startAll(List<DmDocument> list) {
		if (list != null) {
			List<String> url = new ArrayList<>();
			for (int i=0; i<list.size(); i++) {
				DmDocument dmDocument = list.get(i);
				// Null entries are skipped, as are URLs that StringUtils.isNotEmpty rejects. For
				// three documents where one URL is empty, only two URLs reach start.
				if (dmDocument != null && StringUtils.isNotEmpty(dmDocument.getUrl())) {
					url.add(dmDocument.getUrl());
				}
			}
			FileDownloader.start(url);
		}
	}

	/**
	 * Replaces both slash kinds with "_" so a name cannot add directory levels under the save
	 * directory; "a/b\c.pdf" becomes "a_b_c.pdf".
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * Recovers the knowledgeId used to key KnowledgeInfo rows. The save directory must contain
	 * "document" followed by a separator and the id; the first occurrence of "document" is used.
	 */
	@NonNull
	private String getKmDownloadId(DownloadFileInfo fileInfo) {
		String documentPath = fileInfo.getFileDir();
		// Example: in "/cache/document/42", "document" starts at index 7, so 7 + 8 + 1 = 16 and
		// substring(16) returns "42".
		int documentIndex = documentPath.indexOf("document");
		//取"document/"之后的部分作为knowledgeId
		return documentPath.substring(documentIndex + 8 + 1, documentPath.length());
	}

	/**
	 * Observers notified through update. addDownloadStatusUpdater adds an updater only if no equal
	 * one is present, so each updater hears every event once.
	 */
	private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

	public void addDownloadStatusUpdater(DownloadStatusUpdater updater) {
		if (!updaterList.contains(updater)) {
			updaterList.add(updater);
		}
	}

	/**
	 * Because duplicates are never added, a single remove fully unregisters the updater.
	 */
	public void removeDownloadStatusUpdater(DownloadStatusUpdater updater) {
		updaterList.remove(updater);
	}

	/**
	 * Iterates a clone, so an updater can add or remove updaters from inside its callback without
	 * a ConcurrentModificationException; such changes apply from the next event.
	 */
	private void update(DownloadFileInfo fileInfo, byte status, boolean isCourse, float progress) {
		List<DownloadStatusUpdater> updaterList = (List<DownloadStatusUpdater>)this.updaterList.clone();
		for (DownloadStatusUpdater updater : updaterList) {
			updater.update(fileInfo, status,isCourse, progress);
		}
	}

	/**
	 * status is the code the listener writes to storage, or 8 on deletion. isCourse tells which
	 * data source holds the record. progress carries the download speed while downloading and 0 in
	 * every other call.
	 */
	public interface DownloadStatusUpdater {
		void update(DownloadFileInfo fileInfo, byte status, boolean isCourse, float progress);
	}

	/**
	 * Each handler works out course versus knowledge from getFileDir, finds the course row by file
	 * name or the knowledge row by getKmDownloadId, writes the new values, and then notifies
	 * updaters.
	 */
	public OnFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {

		@Override
		public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusRetrying");
		}

		@Override
		public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
			downloadFileInfo.getFileDir();
			System.out.println("==FileDownloadManager.onFileDownloadStatusWaiting");
			//区分课程和知识
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			// Waiting sets status 3 and notifies updaters with progress 0; byte counts are left
			// untouched.
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				DmCourseLocalDataSource.updateDmScoStatus((byte) 3, fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				System.out.println("==FileDownloadManager.onFileDownloadStatusWaiting==kmid=" + downloadId);
				KmLocalDataSource.updateKmStatus((byte) 3, downloadId);
			}
			update(downloadFileInfo, (byte) 3, isCourse, 0);
		}

		@Override
		public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusPreparing");
		}

		@Override
		public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared==" + downloadFileInfo.getFileDir());
			// Prepared records only the total file size; it keeps the stored status and notifies
			// no updater.
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				long fileSizeLong = downloadFileInfo.getFileSizeLong();
				System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared==" + fileSizeLong);
				// Sizes are narrowed to int because the data-source methods take an int.
				DmCourseLocalDataSource.updateDmScoTotalBytes((int) downloadFileInfo.getFileSizeLong(), fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				long fileSizeLong = downloadFileInfo.getFileSizeLong();
				System.out.println("==FileDownloadManager.onFileDownloadStatusPrepared==" + downloadId);
				KmLocalDataSource.updateKmFileSize((int) fileSizeLong, downloadId);
			}

		}

		@Override
		public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusDownloading==" + downloadSpeed + "==" + remainingTime );
			// Runs repeatedly while bytes arrive. Each call rewrites status 4 and the bytes
			// received so far.
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				DmCourseLocalDataSource.updateDmScoStatus((byte) 4, fileName);
				//更新进度
				DmCourseLocalDataSource.updateDmScoSoFarBytes((int) downloadFileInfo.getDownloadedSizeLong(), fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				KmLocalDataSource.updateKmStatus((byte) 4, downloadId);
				//更新进度
				KmLocalDataSource.updateKmFileDownloadSize((int) downloadFileInfo.getDownloadedSizeLong(), downloadId);
			}
			// Passes downloadSpeed in the progress slot, so updaters get speed rather than a
			// fraction.
			update(downloadFileInfo, (byte) 4, isCourse, downloadSpeed);
		}


		@Override
		public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusPaused==" + downloadFileInfo.getStatus());
			// Pause stores -2 together with the bytes received so far, so the stored count matches
			// the partial file at that moment.
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + isCourse + "==" + downloadFileInfo.getFilePath() + "==" + downloadFileInfo.getFileDir());
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				DmCourseLocalDataSource.updateDmScoStatus((byte) -2, fileName);
				//更新进度
				DmCourseLocalDataSource.updateDmScoSoFarBytes((int) downloadFileInfo.getDownloadedSizeLong(), fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				KmLocalDataSource.updateKmStatus((byte) -2, downloadId);
				//更新进度
				KmLocalDataSource.updateKmFileDownloadSize((int) downloadFileInfo.getDownloadedSizeLong(), downloadId);
			}
			update(downloadFileInfo, (byte) -2, isCourse, 0);
		}

		@Override
		public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
			System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + downloadFileInfo.getStatus());
			// Completion stores -3 and rewrites the total size from the final file info.
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			System.out.println("==FileDownloadManager.onFileDownloadStatusCompleted==" + isCourse + "==" + downloadFileInfo.getFilePath() + "==" + downloadFileInfo.getFileDir());
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				DmCourseLocalDataSource.updateDmScoStatus((byte) -3, fileName);
				//更新文件总大小
				DmCourseLocalDataSource.updateDmScoTotalBytes((int) downloadFileInfo.getFileSizeLong(), fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				KmLocalDataSource.updateKmStatus((byte) -3, downloadId);
				//更新文件大小
				KmLocalDataSource.updateKmFileSize((int) downloadFileInfo.getFileSizeLong(), downloadId);
			}
			update(downloadFileInfo, (byte) -3, isCourse, 0);
		}

		@Override
		public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
			String failType = failReason.getType();
			failReason.getUrl();

			if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
				// 下载失败，因为url不合法
			} else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
				// 下载失败，因为本地存储空间不足
			} else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
				// 下载失败，因为不允许从网络下载
			} else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
				// 下载失败，因为网络超时
			}

			failReason.getCause();// 下载失败的异常
			String failMsg = failReason.getMessage();// 下载失败的消息
			// 文件记录尚未建立（如url不合法）时没有可更新的数据
			if (downloadFileInfo == null) {
				return;
			}

			System.out.println("==FileDownloadManager.onFileDownloadStatusFailed==" + failMsg + "==" + downloadFileInfo.getStatus());
			//更新数据状态
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			if (isCourse) {
				//更新sco
				String fileName = downloadFileInfo.getFileName();
				DmCourseLocalDataSource.updateDmScoStatus((byte) -1, fileName);
			} else {
				//更新km
				String downloadId = getKmDownloadId(downloadFileInfo);
				KmLocalDataSource.updateKmStatus((byte) -1, downloadId);
			}
			update(downloadFileInfo, (byte) -1, isCourse, 0);
		}
	};

	public OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {

		@Override
		public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

		}

		@Override
		public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

		}

		@Override
		public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
			// Only deletion is handled here: updaters get code 8 and nothing is written to
			// storage.
			boolean isCourse = downloadFileInfo.getFileDir().contains("course");
			update(downloadFileInfo, (byte) 8, isCourse, 0);
		}
	};
}
