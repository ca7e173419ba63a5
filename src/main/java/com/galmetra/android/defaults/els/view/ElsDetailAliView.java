/*
 * Callbacks a course video screen implements to receive its chapter list, the play authorization
 * for one video and the user's study records.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;

import java.util.List;

public interface ElsDetailAliView {

    /** 章节列表，null 或空表示课程没有视频 */
    void showAliChapterList(List<AliChapterInfo> aliChapterInfos);

    void showVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo);

    /** 学习记录，null 表示没有取到 */
    void showStudyRecordList(List<AliplayRecordInfo> aliplayRecordInfos);
}
