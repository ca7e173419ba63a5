/*
 * Plays a course's videos in an Aliyun VOD player above an expandable chapter list, and sends
 * study progress back through the presenter. Startup is a chain of presenter callbacks:
 * getCourseInfo delivers chapters to showAliChapterList, which asks for the study records;
 * showStudyRecordList then picks the chapter and video, sets the drag and speed permissions and
 * asks for a play auth; showVideoPlayAuth gives that auth to the player. Chapter taps, reaching
 * the finish time, completion and closing each send progress. All of these steps share the fields
 * for record id, chapter, video and start position. Player events reach the activity through
 * nested listeners that hold it by a WeakReference.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.blankj.utilcode.util.ScreenUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.constans.AliyunScreenMode;
import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.alivc.view.tipsview.ErrorInfo;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.els.adapter.ElsAliChapterListAdapter;
import com.galmetra.android.defaults.els.constants.ElsConstants;
import com.galmetra.android.defaults.els.domain.AliChapterInfo;
import com.galmetra.android.defaults.els.domain.AliVideoInfo;
import com.galmetra.android.defaults.els.domain.AliplayAuthInfo;
import com.galmetra.android.defaults.els.domain.AliplayRecordInfo;
import com.galmetra.android.defaults.els.presenter.ElsDetailAliPresenter;
import com.galmetra.android.defaults.els.util.ElsPlayUtil;
import com.galmetra.android.defaults.els.view.ElsDetailAliView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ElsDetailAliActivity extends BaseMVPActivity<ElsDetailAliPresenter>
        implements ElsDetailAliView {

    /**
     * Filled in by ElsDetailAliActivity_ViewBinding from the layout's els_detail_alivcplayer view
     * and set back to null by its unbind.
     */
    @BindView(R.id.els_detail_alivcplayer)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.els_detail_alivc_list)
    CustomExpandableListView mElsDetailAlivcList;
    /**
     * Chapters of the course, each holding its videos. Group positions in the list view index into
     * this list. It starts empty and is replaced only by a non-empty list in showAliChapterList.
     */
    private List<AliChapterInfo> mAliChapterInfos;
    private ElsAliChapterListAdapter mElsAliChapterListAdapter;
    /**
     * UnConnectInternet after the player view reports that the network was lost, Normal again
     * after it reconnects.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    /**
     * Child (video) and group (chapter) indexes of the selected item. They drive the adapter's
     * highlight and changeStudyStatus, and they index mAliChapterInfos when no study records
     * exist.
     */
    private int currentVideoPosition = 0;
    private int currentSelectGroupPosition = 0;

    /**
     * True when the matching record's comfirmFinish equals 1. A finished video then restarts at 0
     * instead of its saved position.
     */
    private boolean isPlayFinish = false;
    private List<AliplayRecordInfo> mAliplayRecordInfos;

    private String providerCorpCode = null;
    private String sourceId = null;
    private String courseId = null;
    //是否允许倍速
    private boolean allowHighSpeed = false;
    //是否允许拖动
    private boolean allowDrag = false;
    //阿里封装id
    private String videoId = null;
    //dts视频id
    private String dtsVideoId = null;
    //主表id
    private String id = null;
    //课件id
    private String chapterId = null;
    //从多少时间播放
    private Integer currentPosition = -1;
    //多少时间算看完
    private Integer timeToFinish = 0;

    /**
     * Set again by every new play auth and cleared by changeStudyStatus. This marks the current
     * video as studied at most once per auth, whether the finish time or completion arrives first.
     */
    private boolean needUpdata = false;

    private boolean isDestroyed = false;

    @Override
    protected ElsDetailAliPresenter initPresenter() {
        // The presenter reports back through the ElsDetailAliView methods this activity
        // implements.
        return new ElsDetailAliPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommonUtil.addWindowFlagSecure(getWindow(), "up_my_course");
        // The caller receives 510 however the screen closes: finish takes the result code set before it.
        setResult(ElsConstants.OTHERSTEP);
        setContentView(R.layout.els_detail_ali_activity);
        // Starts empty rather than null, so the size checks and loops find no chapters before the
        // first list arrives.
        mAliChapterInfos = new ArrayList<>();
        // The player listeners are attached before initData starts the request chain that ends in
        // setAuthInfo.
        initAliyunPlayerView();
        initData();
    }

    /**
     * Reads the course keys from the intent, starts the chain with getCourseInfo, and wires up
     * chapter taps. The extra keys differ in case (providerCorpcode, courseId, SourceId), so
     * callers must use exactly these spellings.
     */
    private void initData() {
        Intent intent = getIntent();
        providerCorpCode = intent.getStringExtra("providerCorpcode");
        courseId = intent.getStringExtra("courseId");
        sourceId = intent.getStringExtra("SourceId");
        mPresenter.getCourseInfo(sourceId, providerCorpCode);
        mElsAliChapterListAdapter = new ElsAliChapterListAdapter(this);
        mElsDetailAlivcList.setAdapter(mElsAliChapterListAdapter);
        mElsAliChapterListAdapter.setOnScoItemClickListener(new ElsAliChapterListAdapter.OnScoItemClickListener() {
            @Override
            public void onScoClick(AliVideoInfo scoInfo) {
                // Taps on an item with no video id, and taps inside the fast-double-click window,
                // are ignored.
                if (scoInfo.getVideoId() != null && !TbcFastClickUtil.isFastDoubleClick()) {
                    // Progress for the video being left is sent first, while id, chapterId and
                    // videoId still describe it and the player still holds its position.
                    updateCourseRecord();
                    currentVideoPosition = mElsAliChapterListAdapter.getCurrentSelectChildPosition();
                    currentSelectGroupPosition =
                            mElsAliChapterListAdapter.getCurrentSelectGroupPosition();
                    // The adapter reports -1 when nothing is selected; both indexes become 0 so
                    // the list lookups below stay in range.
                    currentVideoPosition = currentVideoPosition > -1 ? currentVideoPosition : 0;
                    currentSelectGroupPosition =
                            currentSelectGroupPosition > -1 ? currentSelectGroupPosition : 0;
                    // Both ids are set before the record request, so showStudyRecordList looks up
                    // this video's record instead of choosing by confirmed learning.
                    videoId = scoInfo.getId();
                    dtsVideoId = scoInfo.getVideoId();
                    chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getId();
                    // Records are fetched again instead of playing at once, so the tapped video
                    // resumes from its saved position and finish state.
                    mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
                }
            }
        });
    }

    private void initAliyunPlayerView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        String saveDir =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        mAliyunVodPlayerView.setPlayingCache(false, saveDir, 60 * 60, 300);
        mAliyunVodPlayerView.setCirclePlay(false);
        mAliyunVodPlayerView.setAutoPlay(true);
        // Each listener forwards only while its WeakReference still reaches the activity; events
        // that arrive after the activity is collected are dropped.
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mAliyunVodPlayerView.setTimeToFinishListener(new MyTimeToFinishListener(this));
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        mAliyunVodPlayerView.setOnSeekShowToastListener(new MySeekShowToastListener(this));
    }

    @Override
    public void showAliChapterList(List<AliChapterInfo> aliChapterInfos) {
        if (aliChapterInfos != null && aliChapterInfos.size() > 0) {
            mAliChapterInfos = aliChapterInfos;
            mPresenter.getStudyRecordList(courseId, sourceId, providerCorpCode);
        } else {
            FixedToastUtils.show(getApplicationContext(), "课程视频不存在");
            this.finish();
        }
    }

    @Override
    public void showVideoPlayAuth(AliplayAuthInfo aliplayAuthInfo) {
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setPlayAuth(aliplayAuthInfo.getPlayAuth());
        builder.setVid(aliplayAuthInfo.getVideoId());
        AliyunPlayAuth mPlayAuth = builder.build();
        // Passes the start position and the drag and speed permissions that showStudyRecordList
        // worked out; those fields must be set before this callback runs.
        mAliyunVodPlayerView.setAuthInfo(mPlayAuth, currentPosition, allowDrag, allowHighSpeed);
        // The watched threshold is 90% of the auth's duration, truncated: 600 gives 540.
        timeToFinish = (int) (aliplayAuthInfo.getDuration() * 0.9);
        // Each new auth re-arms the one-time studied update.
        needUpdata = true;
    }

    /**
     * Sends progress for the current record id, chapter and video. The player's duration is scaled
     * by 0.0009 (90% of it divided by 1000) and its position by 0.001. A duration of 600000 gives
     * roughly 540 (the cast truncates), and a position of 125400 gives 125.
     */
    private void updateCourseRecord() {
        mPresenter.updateCourseRecord(id, sourceId, courseId, chapterId, videoId,
                (int) (mAliyunVodPlayerView.getDuration() * 0.0009),
                (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode);
    }

    /**
     * Refreshes the list with the records and expands every chapter, then decides what to play.
     * With records and no chosen video, it resumes the record ElsPlayUtil picks by confirmed
     * learning. With a chosen video, it uses that video's record. With no records, it takes the
     * video at the selected positions. It finishes by asking for a play auth for dtsVideoId.
     */
    @Override
    public void showStudyRecordList(List<AliplayRecordInfo> aliplayRecordInfos) {

        mElsAliChapterListAdapter.updateRecordData(mAliChapterInfos, aliplayRecordInfos);

        if (mAliChapterInfos != null) {
            for (int i = 0; i < mAliChapterInfos.size(); i++) {
                mElsDetailAlivcList.expandGroup(i);
            }

        }

        // Reset first so a permission granted for the previous video does not carry over.
        allowDrag = false;
        //判断记录返回是否有数据
        if (aliplayRecordInfos != null && aliplayRecordInfos.size() > 0) {
            AliplayRecordInfo mRecordInfo;
            //没有具体课件时
            if (videoId == null) {
                mRecordInfo = ElsPlayUtil.getRecordInfoByComfirmLearning(aliplayRecordInfos);
                currentSelectGroupPosition = ElsPlayUtil.getGroupPositionByChapterId(mRecordInfo,
                        mAliChapterInfos);
                currentVideoPosition = ElsPlayUtil.getChildPositionByVideoId(mRecordInfo,
                        mAliChapterInfos.get(currentSelectGroupPosition).getVideoDTOS());
            } else {
                mRecordInfo = ElsPlayUtil.getRecordInfoByVideoId(videoId, aliplayRecordInfos);
            }

            //从记录中参数获取
            if (mRecordInfo != null) {
                // A finished video restarts at 0 and may be dragged. An unfinished one resumes at
                // the saved position, and dragging is left to the chapter setting below.
                isPlayFinish =
                        mRecordInfo.getComfirmFinish() != null && mRecordInfo.getComfirmFinish()
                                .compareTo(1) == 0;
                currentPosition =
                        isPlayFinish ? 0 : mRecordInfo.getCurrentPosition();

                id = mRecordInfo.getId();
                // videoId and chapterId come from the record, and dtsVideoId is then looked up in
                // the chapters. If that lookup returns null, the toast below is shown instead of
                // an auth request.
                videoId = mRecordInfo.getVideoId();
                chapterId = mRecordInfo.getChapterId();

                dtsVideoId =
                        ElsPlayUtil.getDtsVideoIdByVideoId(videoId, chapterId, mAliChapterInfos);
                allowDrag = mRecordInfo.getComfirmFinish() != null && mRecordInfo.getComfirmFinish()
                        .compareTo(1) == 0;
            } else {
                // The chosen video has no record yet: a null id marks a new record starting at 0.
                // The ids set by the tap are kept.
                id = null;
                currentPosition = 0;
            }
        } else {
            //从课件中参数获取
            chapterId = mAliChapterInfos.get(currentSelectGroupPosition).getId();
            videoId = mAliChapterInfos.get(currentSelectGroupPosition).getVideoDTOS()
                    .get(currentVideoPosition).getId();
            dtsVideoId = mAliChapterInfos.get(currentSelectGroupPosition).getVideoDTOS()
                    .get(currentVideoPosition).getVideoId();
        }
        //记录未允许拖动时，从课件配置获取
        allowDrag = allowDrag ? allowDrag :
                mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() != null &&
                        mAliChapterInfos.get(currentSelectGroupPosition).getAllowDrag() == 1;
        // High speed follows only the chapter setting: exactly 1 enables it, while null or any
        // other value disables it.
        if (mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() == null
                || mAliChapterInfos.get(currentSelectGroupPosition).getAllowHighSpeed() != 1) {
            allowHighSpeed = false;
        } else {
            allowHighSpeed = true;
        }
        // Highlights the chosen item; notifyDataSetChanged redraws it together with the record
        // data set at the top.
        mElsAliChapterListAdapter.setSelected(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();
        // An auth is requested only when a player video id is known; otherwise only the toast is
        // shown.
        if (dtsVideoId != null) {
            mPresenter.getVideoPlayAuth(dtsVideoId);
        } else {
            FixedToastUtils.show(getApplicationContext(), "视频不存在");
        }

    }

    private void onTimExpiredError() {
        // Shows a toast when the player reports its time-expired error.
        FixedToastUtils.show(getApplicationContext(), "超时检测");
    }

    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    private void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
    }

    /**
     * Sends the final progress, marks the video studied unless the finish time already did, then
     * stops the player. updateCourseRecord reads the player's position and duration, so it has to
     * run before onStop.
     */
    private void onCompletion() {
        updateCourseRecord();
        if (needUpdata) {
            changeStudyStatus();
        }
        mAliyunVodPlayerView.onStop();
    }

    /**
     * needUpdata is cleared first, so the adapter marks the current group and child as studied
     * only once per auth.
     */
    private void changeStudyStatus() {
        needUpdata = false;
        mElsAliChapterListAdapter.changeStudyStatus(currentVideoPosition, currentSelectGroupPosition);
        mElsAliChapterListAdapter.notifyDataSetChanged();
    }

    /**
     * Of the three states checked, only Completed has an effect: pressing play after the video
     * ends calls rePlay.
     */
    private void onPlayStateSwitch(IAliyunVodPlayer.PlayerState code) {
        if (code == IAliyunVodPlayer.PlayerState.Started) {

        } else if (code == IAliyunVodPlayer.PlayerState.Paused) {

        } else if (code == IAliyunVodPlayer.PlayerState.Completed) {
            mAliyunVodPlayerView.rePlay();
        }
    }

    private void onShowToast() {
        // Shows the sorry_seek_content string whenever the player view raises its seek-toast
        // event.
        FixedToastUtils.show(getApplicationContext(), getString(R.string.sorry_seek_content));
    }

    /**
     * Android calls this instead of recreating the activity only when the manifest lists the
     * change in configChanges; the player layout then follows the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode(newConfig.orientation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //按竖屏更新播放器布局
        this.updatePlayerViewMode(Configuration.ORIENTATION_PORTRAIT);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    /**
     * 判断视图模式，如果是竖屏，不全屏显示， 横屏状态显示在全屏上
     *
     * @param orientation 显示方向
     */
    private void updatePlayerViewMode(int orientation) {
        if (mAliyunVodPlayerView != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // The cast assumes the player sits in a LinearLayout; other layout params would
                // throw ClassCastException.
                LinearLayout.LayoutParams vlp =
                        (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                // A screen 1080 px wide gives 1080 × 9 / 16 = 607.5, stored as 607.
                vlp.height = (int) (ScreenUtils.getScreenWidth() * 9.0f / 16);
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On the matched devices the window flags and system bars are left as they are,
                // and only the size changes.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                LinearLayout.LayoutParams vlp =
                        (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                vlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * 判断是否是特殊的手机。
     */
    protected boolean isStrangePhone() {
        // Compares Build.DEVICE against a fixed set of names, ignoring case; two entries also
        // require a matching Build.MANUFACTURER.
        return "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02"
                .equalsIgnoreCase(Build.DEVICE) || "hermes".equalsIgnoreCase(Build.DEVICE) ||
                ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu"
                        .equalsIgnoreCase(Build.MANUFACTURER)) ||
                ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu"
                        .equalsIgnoreCase(Build.MANUFACTURER));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the record is written and the player torn down here, before the next
        // screen appears, instead of waiting for onDestroy.
        if (isFinishing()) {
            closePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            // Stops playback whenever the screen is hidden; onResume hands control back to the
            // player view.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers destruction that did not pass through a finishing onPause; otherwise the guard in
        // closePlayer returns at once.
        closePlayer();
        super.onDestroy();
    }

    private void closePlayer() {
        // closePlayer runs from onPause when finishing and again from onDestroy. This guard keeps
        // the record write and player teardown to one run. The flag is set only when the player
        // view exists.
        if (isDestroyed) {
            return;
        }
        if (mAliyunVodPlayerView != null) {
            // The close write passes timeToFinish (90% of the auth's duration, or 0 if no auth
            // arrived), while updateCourseRecord derives that value from the player's duration.
            // The position is converted the same way, so 125400 gives 125.
            mPresenter.writeRecordWhileClose(id, sourceId, courseId, chapterId, videoId, timeToFinish,
                    (long) (mAliyunVodPlayerView.getCurrentPosition() * 0.001), providerCorpCode);
            mAliyunVodPlayerView.onDestroy();
            isDestroyed = true;
            // When finishing already began (back pressed), the 510 set in onCreate is the one delivered.
            setResult(ElsConstants.OTHERSTEP);

            this.finish();
        }
    }

    private void onSeekComplete() {

    }

    private void onStopped() {
    }

    /**
     * Passes play-button presses, with the player's current state, to onPlayStateSwitch.
     */
    private static class MyPlayStateBtnClickListener implements
            AliyunVodPlayerView.OnPlayStateBtnClickListener {

        WeakReference<ElsDetailAliActivity> weakReference;

        MyPlayStateBtnClickListener(ElsDetailAliActivity elsDetailActivity) {
            this.weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onPlayBtnClick(IAliyunVodPlayer.PlayerState code) {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onPlayStateSwitch(code);
            }
        }
    }

    /**
     * Receives a duration from the player view when playback reaches the finish time, and stores
     * it as the start position before sending progress.
     */
    private static class MyTimeToFinishListener implements
            AliyunVodPlayerView.OnTimeToFinishListener {

        private final WeakReference<ElsDetailAliActivity> weakReference;

        /**
         * 时间监听
         */
        public MyTimeToFinishListener(ElsDetailAliActivity elsDetailActivity) {
            this.weakReference = new WeakReference<>(elsDetailActivity);
        }

        /**
         * 播放达到完成时间时调用，判定已经看完
         */
        @Override
        public void TimeToFinish(int duration) {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            // needUpdata makes this run once per auth; a completion that follows only sends
            // progress.
            if (elsDetailActivity != null && elsDetailActivity.needUpdata) {
                // The value stays in currentPosition until showStudyRecordList replaces it, which
                // happens only on paths that have records; the no-records path reuses it for the
                // next auth.
                elsDetailActivity.currentPosition = duration;
                elsDetailActivity.updateCourseRecord();
                elsDetailActivity.changeStudyStatus();
            }
        }
    }

    /**
     * Receives orientation changes from the player view but takes no action on them.
     */
    private static class MyOrientationChangeListener implements
            AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<ElsDetailAliActivity> weakReference;

        /**
         * 屏幕旋转监听
         */
        public MyOrientationChangeListener(ElsDetailAliActivity elsDetailActivity) {
            this.weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
        }
    }

    /**
     * Forwards player stops to onStopped, which does nothing.
     */
    private static class MyStoppedListener implements
            IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<ElsDetailAliActivity> activityWeakReference;

        /**
         * 停止监听
         */
        public MyStoppedListener(ElsDetailAliActivity elsDetailActivity) {
            activityWeakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onStopped() {
            ElsDetailAliActivity elsDetailActivity = activityWeakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onStopped();
            }
        }
    }

    /**
     * Forwards the end of playback to onCompletion, which sends progress, marks the video studied
     * and stops the player.
     */
    private static class MyCompletionListener implements
            IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<ElsDetailAliActivity> activityWeakReference;

        /**
         * 播放完成监听
         */
        public MyCompletionListener(ElsDetailAliActivity elsDetailActivity) {
            activityWeakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onCompletion() {
            ElsDetailAliActivity elsDetailActivity = activityWeakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onCompletion();
            }
        }
    }

    /**
     * An inner (non-static) class, unlike the other listeners. It still reaches the activity
     * through its WeakReference and keeps currentError in step with connectivity.
     */
    private class MyNetConnectedListener implements
            AliyunVodPlayerView.NetConnectedListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        public MyNetConnectedListener(ElsDetailAliActivity elsDetailActivity) {
            this.weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onNetUnConnected();
            }
        }
    }

    /**
     * The only public listener; it forwards expiry errors to the toast in onTimExpiredError.
     */
    public static class MyOnTimeExpiredErrorListener implements
            IAliyunVodPlayer.OnTimeExpiredErrorListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        /**
         * 播放时间过期监听
         */
        public MyOnTimeExpiredErrorListener(ElsDetailAliActivity elsDetailActivity) {
            this.weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onTimeExpiredError() {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onTimExpiredError();
            }
        }
    }

    /**
     * Forwards seek completion to onSeekComplete, which does nothing.
     */
    private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        /**
         * seek结束监听
         */
        MySeekCompleteListener(ElsDetailAliActivity elsDetailActivity) {
            weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onSeekComplete() {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onSeekComplete();
            }
        }
    }

    /**
     * Forwards the player view's seek-toast event to onShowToast.
     */
    private static class MySeekShowToastListener implements
            AliyunVodPlayerView.OnSeekShowToastListener {
        WeakReference<ElsDetailAliActivity> weakReference;

        /**
         * seek提示监听
         */
        MySeekShowToastListener(ElsDetailAliActivity elsDetailActivity) {
            weakReference = new WeakReference<>(elsDetailActivity);
        }

        @Override
        public void onSeekShowToast() {
            ElsDetailAliActivity elsDetailActivity = weakReference.get();
            if (elsDetailActivity != null) {
                elsDetailActivity.onShowToast();
            }
        }
    }
}
