/*
 * Static helpers for playback screens. They turn durations into clock strings and find play
 * records, chapters and videos in lists by id. Each lookup scans the whole list and keeps the last
 * match rather than stopping at the first. When nothing matches it returns null or -1, except the
 * confirm-learning lookup, which falls back to the first record.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class ElsPlayUtil {
	/**
	 * 毫秒数格式化为 时:分:秒
	 */
	public static String stringForTime(int timeMs) {
		// Integer division drops the sub-second part, so 3725999 ms becomes 3725 s, which is 1 h,
		// 2 min, 5 s and prints "01:02:05". Hours are not wrapped at 24, so 90000000 ms prints
		// "25:00:00".
		long totalSeconds = timeMs / 1000;
		int seconds = (int) (totalSeconds % 60);
		int minutes = (int) ((totalSeconds / 60) % 60);
		int hours = (int) ((totalSeconds / 3600));
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		// Each call builds its own builder, so this reset only matters if the builder were ever
		// shared.
		formatBuilder.setLength(0);
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();
	}

	/**
	 * 秒数格式化，不足一小时时省略小时部分
	 */
	public static String stringForTimeNew(int totalSeconds) {
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		// For input in seconds, 125 gives hours 0 and prints "02:05", while 3725 gives "01:02:05".
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		return (hours > 0) ? formatter.format("%02d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	public static AliplayRecordInfo getRecordInfoByVideoId(String videoId,
			List<AliplayRecordInfo> list) {
		AliplayRecordInfo aliplayRecordInfo = null;
		if (list != null) {
			for (AliplayRecordInfo object : list) {
				// A null videoId matches nothing, so the method returns null. A later record with
				// the same video id replaces an earlier one.
				if (videoId != null && videoId.equals(object.getVideoId())) {
					aliplayRecordInfo = object;
				}
			}
		}
		return aliplayRecordInfo;
	}

	/**
	 * 
	 * 方法功能描述：根据confirmLearning得到播放记录，没有时取第一条
	 * 
	 */
	public static AliplayRecordInfo getRecordInfoByComfirmLearning(
			List<AliplayRecordInfo> list) {
		AliplayRecordInfo aliplayRecordInfo = null;
		// The list must be non-null. A record qualifies only when its comfirmLearning value equals
		// 1, and the last such record wins.
		for (AliplayRecordInfo object : list) {
			if (object.getComfirmLearning() != null
					&& object.getComfirmLearning().compareTo(1) == 0) {
				aliplayRecordInfo = object;
			}
		}
		if (aliplayRecordInfo == null) {
			// With no record equal to 1 this falls back to the first element, so an empty list
			// makes get(0) throw IndexOutOfBoundsException.
			aliplayRecordInfo = list.get(0);
		}
		return aliplayRecordInfo;
	}

	/**
	 * 
	 * 方法功能描述：根据视频id和章节Id得到dts播放视频Id
	 * 
	 */
	public static String getDtsVideoIdByVideoId(String videoId,
			String chapterId, List<AliChapterInfo> list) {
		AliChapterInfo aliChapterInfo;
		AliVideoInfo aliVideoInfo;
		String dtsVideoId = null;
		// chapterId, videoId and the list must be non-null. The match is on the video's own id,
		// but the returned value is its getVideoId(). The result stays null when the chapter or
		// the video is not found.
		for (int i = 0; i < list.size(); i++) {
			aliChapterInfo = list.get(i);
			if (chapterId.equals(aliChapterInfo.getId())) {
				for (int j = 0; j < aliChapterInfo.getVideoDTOS().size(); j++) {
					aliVideoInfo = aliChapterInfo.getVideoDTOS().get(j);
					if (videoId.equals(aliVideoInfo.getId())) {
						dtsVideoId = aliVideoInfo.getVideoId();
					}
				}
			}
		}
		return dtsVideoId;
	}

	/**
	 * 
	 * 方法功能描述：根据当前听课记录中的videoId得到当前chapter下的子视频所在的位置
	 * 
	 */
	public static int getChildPositionByVideoId(
			AliplayRecordInfo aliplayRecordInfo, List<AliVideoInfo> list) {
		// Returns -1 when the record, its videoId or the list is null, or when no video's id
		// matches.
		int cur = -1;
		String videoId = null;
		if (aliplayRecordInfo != null) {
			videoId = aliplayRecordInfo.getVideoId();
		}
		if (list != null && videoId != null) {
			int left = list.size();
			for (int i = 0; i < left; i++) {
				if (videoId.equals(list.get(i).getId())) {
					cur = i;
				}
			}
		}
		return cur;
	}

	/**
	 * 
	 * 方法功能描述：根据当前用户学习记录里的chapterId得到当前chapter的所在数组的位置
	 * 
	 */
	public static int getGroupPositionByChapterId(
			AliplayRecordInfo aliplayRecordInfo, List<AliChapterInfo> list) {
		// Same scheme as getChildPositionByVideoId, but it compares the record's chapterId with
		// each chapter's id.
		int cur = -1;
		String chapterId = null;
		if (aliplayRecordInfo != null) {
			chapterId = aliplayRecordInfo.getChapterId();
		}
		if (list != null && chapterId != null) {
			int left = list.size();
			for (int i = 0; i < left; i++) {
				if (chapterId.equals(list.get(i).getId())) {
					cur = i;
				}
			}
		}
		return cur;
	}
}
