/*
 * Main screen shown after sign-in: if no current-user JSON is stored it sends the user to login,
 * otherwise it builds five tab fragments, switches between them from a radio group, and asks
 * IndexPresenter for version, ad, corporation and watermark data. The presenter answers through
 * the IndexView callbacks, which update MainApplication flags, show update dialogs or show an ad
 * popup. The update dialog and the ad popup share the dialog, mAdWindowInfo and needShowAdPop
 * fields, so an ad that arrives while the update dialog is open waits until it closes. Push
 * navigation targets and ad display history are kept in TbcSharedpreferences so they outlast a
 * single launch.
 */
package com.galmetra.android.defaults.index.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.gyf.barlibrary.ImmersionBar;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.ck.service.CkJobIntentService;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.index.precenter.IndexPresenter;
import com.galmetra.android.defaults.index.view.IndexView;
import com.galmetra.android.defaults.res.ui.ResIndexFragment;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.task.ui.TaskIndexFragment;
import com.galmetra.android.defaults.uc.domain.AdWindowInfo;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.weiget.IndexAdPop;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * APK应用主要顶级索引Activity
 */

public class IndexActivity extends BaseMVPActivity<IndexPresenter> implements IndexView, HomeFragment.StatusBarSet {

    @BindView(R.id.index_dis_badge)
    TextView mIndexDisBadge;
    /**
     * Its checked id is what drives tab switching, through the listener set in initComponents.
     */
    @BindView(R.id.index_tab_radio_group)
    RadioGroup mIndexTabRadioGroup;
    /**
     * Maps to tab index 0, and is hidden by showHomeFragment when the home tab is turned off.
     */
    @BindView(R.id.index_daily_radio_btn)
    RadioButton mIndexDailyRadioBtn;
    @BindView(R.id.index_task_radio_btn)
    RadioButton mIndexTaskRadioBtn;
    @BindView(R.id.index_study_radio_btn)
    RadioButton mIndexStudyRadioBtn;
    @BindView(R.id.index_coop_radio_btn)
    RadioButton mIndexCoopRadioBtn;
    @BindView(R.id.index_me_radio_btn)
    RadioButton mIndexMeRadioBtn;
    @BindView(R.id.rlIndexBadgeHomeFragment)
    RelativeLayout mRlIndexBadgeHomeFragment;
    @BindView(R.id.index_dis_badge_small)
    ImageView mIndexDisBadgeSmall;
    /**
     * Key prefixes for ad history; the current user id is appended, so each user has separate
     * entries, e.g. "popularizeid" + "42".
     */
    private static String POPULARIZEID = "popularizeid";
    private static String SHOWTIME = "showtime";

    /**
     * Push target, taken from the intent extras or from the values saved in preferences by an
     * earlier launch.
     */
    private String navigateValue;
    private String navigateType;
    /**
     * Tab order is home, task, resource, discover, mine; indices must match the radio mapping and
     * the switch in changeFragment.
     */
    SupportFragment[] fragments;
    /**
     * Starts true but is always set again in showHomeFragment before the first tab is loaded.
     */
    private boolean hideFragfment = true;
    /**
     * showAdPopUpInfo checks this to decide whether the ad must wait.
     */
    private TbcDialog dialog = null;//强制更新弹框与非强制更新弹框
    private AdWindowInfo mAdWindowInfo = null;
    /**
     * Set when ad info arrives while the update dialog is showing; the unforced dialog's listeners
     * read it.
     */
    private boolean needShowAdPop = false;
    private String userHideHomeDate = null;
    private Long homePageModifyTime = null;
    //For me fragment finish self
    private boolean FromMeSetting = false;

    /**
     * Read once in onCreate; onResume reuses this value and does not read preferences again.
     */
    String userInfoJson;
    /**
     * Non-null once any ad popup has been built, after which new ad info is stored but not shown.
     */
    private IndexAdPop mIndexAdPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        ImmersionBar.with(this).init();
        userInfoJson = TbcSharedpreferences.get("CURRENTUSER", "");

        // A blank user JSON means nobody is signed in, so none of the tab setup runs.
        if (StringUtils.isBlank(userInfoJson)) {

            startActivity(new Intent(this, LoginActivity.class));
            // Finishing keeps Back on the login screen from returning to an empty index screen.
            finish();
        } else {

            // initComponents must run before loadData, because showHomeFragment clicks tab buttons
            // and loads the fragments array.
            initData();
            initComponents();
            loadData();
            //navigate to activity if by push
            navigateActivityByPush();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When onCreate found no user, login is launched again on this resume as well.
        if (StringUtils.isBlank(userInfoJson)) {

            startActivity(new Intent(this, LoginActivity.class));
        } else {
            //判断用户是否从分享消息进来
            Uri uri = getIntent().getData();
            if (uri != null) {
                String URL = String.valueOf(uri);
                String shareUrl = URL.substring(URL.indexOf("=") + 1);
                Intent intent = new Intent(this, ShareWebViewActivity.class);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("title", ShareUtil.getTitle(shareUrl));
                startActivity(intent);
                // Clearing the data keeps the next onResume from opening the share page again.
                getIntent().setData(null);
            }
        }
    }

    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }

    private void initData() {
        Intent mIntent = getIntent();
        this.navigateType = mIntent.getStringExtra("messageType");
        this.navigateValue = mIntent.getStringExtra("messageValue");
        this.FromMeSetting = mIntent.getBooleanExtra("FromMeSetting", false);
        // Empty extras fall back to the saved values, and the result is saved back, so a target
        // from a push survives a relaunch without extras.
        if (StringUtils.isEmpty(this.navigateType)) {
            this.navigateType = TbcSharedpreferences.get("messageType", "");
        }

        if (StringUtils.isEmpty(this.navigateValue)) {
            this.navigateValue = TbcSharedpreferences.get("messageValue", "");
        }
        TbcSharedpreferences.save("messageValue", this.navigateValue);
        TbcSharedpreferences.save("messageType", this.navigateType);

        mPresenter.isShowEndless();

    }

    /**
     * @param position Tab标签对应的下标
     */
    private void changeFragment(int position) {
        // Only the fragment at this index is shown; the others are hidden, not removed.
        showHideFragment(fragments[position]);


        // With the custom home page released, every tab gets a white bar with dark icons;
        // otherwise only tab 0 draws under a transparent bar with light icons.
        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.CUSTOM_HOME_PAGE)) {
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

        } else {
            boolean isHome = position == 0;
            ImmersionBar.with(this).fitsSystemWindows(!isHome).statusBarColor(isHome ? R.color.transparent : R.color.white).statusBarDarkFont(!isHome, 0.2f).init();
        }

        // Tab analytics event; tab 0 sends none.
        switch (position) {
            case 1:
                new CkEventColectionUtil().pushTastFragmentTab();
                break;
            case 2:
                new CkEventColectionUtil().pushResFragmentTab();
                break;
            case 3:
                new CkEventColectionUtil().pushFindFragmentTab();
                break;
            case 4:
                new CkEventColectionUtil().pushMyFragmentTab();
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether the home tab is visible and loads the tab fragments with the matching tab
     * first.
     */
    public void showHomeFragment(CloudSetting cloudSetting){
        userHideHomeDate = TbcSharedpreferences.get("user_hide_home_date", "");
        homePageModifyTime = cloudSetting.getHomePageModifyTime();
        // Without a cloud modify time, the saved choice is used, defaulting to hidden.
        if (homePageModifyTime == null) {
            hideFragfment = TbcSharedpreferences.get("hide_home_fragment", true);
        } else if (StringUtils.isNotEmpty(userHideHomeDate) && (homePageModifyTime - Long.valueOf(userHideHomeDate)) < 0) {
            //不需要重新显示、使用之前设置
            hideFragfment = TbcSharedpreferences.get("hide_home_fragment", true);
        } else {
            // 云管家设置的是否隐藏首页的接口并保存数据库设置
            hideFragfment = cloudSetting.getHideHomePage();
            // The cloud value is saved so later launches without a newer cloud change reuse it;
            // e.g. modify time 1000 and user hide date 2000 give a negative difference and keep
            // the saved choice, while modify time 3000 takes the cloud value.
            TbcSharedpreferences.save("hide_home_fragment", hideFragfment);
        }
        // Clicking the radio button checks it, which fires the tab listener; the index given to
        // loadMultipleRootFragment is the one shown first, 1 when home is hidden.
        if (hideFragfment) {
            mIndexDailyRadioBtn.setVisibility(View.GONE);
            mIndexTaskRadioBtn.performClick();
            loadMultipleRootFragment(R.id.index_tabs_container, 1, fragments);
        } else {
            mIndexDailyRadioBtn.setVisibility(View.VISIBLE);
            mIndexDailyRadioBtn.performClick();
            loadMultipleRootFragment(R.id.index_tabs_container, 0, fragments);
        }
    }

    private void initComponents() {

        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.CUSTOM_HOME_PAGE)) {
            // Some tabs are built through CC calls by component and action name, others directly;
            // either way the position in this array fixes the tab index.
            fragments = new SupportFragment[]{
                    CC.obtainBuilder("biz_home").setActionName("home_new_instance_home_index_fragment").build().call().getDataItemWithNoKey(
                            HomeFragment.newInstance()),
                    CC.obtainBuilder("biz_task").setActionName("task_new_instance_task_index_fragment").build().call().getDataItemWithNoKey(
                            TaskIndexFragment.newInstance()),
                    ResIndexFragment.newInstance(),
                    DiscoverMainFragment.newInstance(),
                    CC.obtainBuilder("biz_mine").setActionName("mine_new_instance_mine_index_fragment").build().call().getDataItemWithNoKey()
            };
        } else {
            fragments = new SupportFragment[]{
                    HomeFragment.newInstance(),
                    CC.obtainBuilder("biz_task").setActionName("task_new_instance_task_index_fragment").build().call().getDataItemWithNoKey(
                            TaskIndexFragment.newInstance()),
                    ResIndexFragment.newInstance(),
                    DiscoverMainFragment.newInstance(),
                    CC.obtainBuilder("biz_mine").setActionName("mine_new_instance_mine_index_fragment").build().call().getDataItemWithNoKey()

            };
        }

        // Maps each radio id to a tab index 0 to 4; unknown ids change nothing.
        mIndexTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.index_daily_radio_btn) {
                    changeFragment(0);
                } else if (checkedId == R.id.index_task_radio_btn) {
                    changeFragment(1);
                } else if (checkedId == R.id.index_study_radio_btn) {
                    changeFragment(2);
                } else if (checkedId == R.id.index_coop_radio_btn) {
                    changeFragment(3);
                } else if (checkedId == R.id.index_me_radio_btn) {
                    changeFragment(4);
                }
            }
        });
    }

    @Override
    public void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorpSuccess) {
        // Stored app-wide so other screens can read it from MainApplication.
        MainApplication.setIsZoDZCorp(isZoDZCorpSuccess);
    }

    @Override
    public void showGetWaterMark(Boolean isOpenWatermark) {
        MainApplication.setIsOpenWaterMark(isOpenWatermark);
    }

    @Override
    public void showAdPopUpInfo(AdWindowInfo adWindowInfo) {
        // Kept so the update dialog listeners can show the ad later.
        mAdWindowInfo = adWindowInfo;
        if(mIndexAdPop == null) {
            // With no dialog or a closed one the ad shows at once; otherwise it is deferred.
            if ((dialog == null) || (!dialog.isShowing())) {
                showAdPop(mAdWindowInfo);
            } else {
                //更新弹框关闭后再展示广告
                needShowAdPop = true;
            }
        }
    }

    /**
     * Shows the ad if it differs from the last one shown to this user, or if it is the same one,
     * the stored show flag is false and over1Day is true.
     */
    public void showAdPop(AdWindowInfo adWindowInfo) {
        long nowTime = new Date().getTime();
        String POPULARIZEIDDATA = TbcSharedpreferences.get(POPULARIZEID + MainApplication.getCurrentUserId(), "");
        boolean isShow = TbcSharedpreferences.get("show_index_ad_pop" + MainApplication.getCurrentUserId(), false);
        // The stored key is resourceId + storeFileId + linkUrl concatenated; any change in one of
        // them gives a nonzero compare and counts as a new ad.
        if (0 != POPULARIZEIDDATA.compareTo(adWindowInfo.getResourceId() + adWindowInfo.getStoreFileId() + adWindowInfo.getLinkUrl())) {
            //不相同，展示广告
            TbcSharedpreferences.save("show_index_ad_pop" + MainApplication.getCurrentUserId(), false);
            mIndexAdPop = new IndexAdPop(IndexActivity.this, adWindowInfo.getPopularizeId(), adWindowInfo.getResourceId(), adWindowInfo.getFileUrl(), adWindowInfo.getSourceType(), adWindowInfo.getLinkTitle(), adWindowInfo.getLinkUrl());
            mIndexAdPop.showPopupWindow();
            // Saving the key and time makes the next call treat this ad as already shown until a
            // day has passed.
            TbcSharedpreferences.save(POPULARIZEID + MainApplication.getCurrentUserId(), adWindowInfo.getResourceId() + adWindowInfo.getStoreFileId() + adWindowInfo.getLinkUrl());
            TbcSharedpreferences.save(SHOWTIME + MainApplication.getCurrentUserId(), String.valueOf(nowTime));
        } else if (!isShow) {
            //相同但是没有展示过，判断时间，超过一天展示
            if (over1Day()) {
                mIndexAdPop = new IndexAdPop(IndexActivity.this, adWindowInfo.getPopularizeId(), adWindowInfo.getResourceId(), adWindowInfo.getFileUrl(), adWindowInfo.getSourceType(), adWindowInfo.getLinkTitle(), adWindowInfo.getLinkUrl());
                mIndexAdPop.showPopupWindow();
                TbcSharedpreferences.save(POPULARIZEID + MainApplication.getCurrentUserId(), adWindowInfo.getResourceId() + adWindowInfo.getStoreFileId() + adWindowInfo.getLinkUrl());
                TbcSharedpreferences.save(SHOWTIME + MainApplication.getCurrentUserId(), String.valueOf(nowTime));
            }
        }

    }

    /**
     * True only when a show time is stored and more than 86,400,000 ms (24 hours) have passed;
     * e.g. a gap of 90,000,000 ms returns true.
     */
    public boolean over1Day() {
        String SHOWTIMEDATA = TbcSharedpreferences.get(SHOWTIME + MainApplication.getCurrentUserId(), "");
        Long nowTime = new Date().getTime();
        if (StringUtils.isNotEmpty(SHOWTIMEDATA)) {
            return (nowTime - Long.valueOf(SHOWTIMEDATA) > 86400*1000);
        } else {
            // No stored time means a repeat ad is never shown by this path.
            return false;
        }
    }

    /**
     * 启动push对应页面
     */
    private void navigateActivityByPush() {
        // Unknown or empty types open nothing.
        if (StringUtils.isNotEmpty(this.navigateType)) {
            switch (this.navigateType) {
                case "PUBLISH_ACTIVITY":
                    MobileAppUtil.openDefaultApp(this, "tam_activity_manage", MobileAppUtil.getAppDefaultName("tam_activity_manage", null), "push");
                    break;
                case "PUBLISH_MATERIAL":
                    // Uses navigateValue as the chat target, with the remaining text arguments
                    // empty.
                    TamUtil.navigateToChatActivity(this, this.navigateValue, "", "", "", "", false);
                    break;
                case "custom_link":
                    // The pushed link is formatted with the "push" source before being opened in
                    // the app web view.
                    String input = LinkUtil.getFormatLink(navigateValue, "push");
                    Intent innerIntent = new Intent(this, AppWebViewActivity.class);
                    innerIntent.putExtra("url", input);
                    startActivity(innerIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取其它数据
     */
    private void loadData() {

        // The version check runs first; ad info is skipped when the activity was opened from the
        // me settings.
        this.mPresenter.getAppLatestVersionInfo(this);
        if (!this.FromMeSetting) {
            this.mPresenter.getAdListPopUpInfo();
        }
        // Starts background work in CkJobIntentService under the given job id.
        CkJobIntentService.enqueueWork(IndexActivity.this, CkJobIntentService.class, 123, new Intent(IndexActivity.this, CkJobIntentService.class));
        this.mPresenter.checkIsZoDZCorp();
        this.mPresenter.getEnableWaterMark();
        // Uses the locally stored cloud setting, so tab visibility is decided without waiting for
        // the network.
        showHomeFragment(WelcomeLocalDataSource.getCloudSetting());
    }

    @Override
    public void showForceUpdateDialog(final AppVersion appVersion) {
        String pre = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String firstAfter = ResourcesUtils.getString(R.string.app_version_update_content);
        String content = appVersion.getReleaseNotes();
        // Content is the version prefix, the version, a line break, the update text, a line break
        // and the release notes.
        dialog = new TbcDialog.Builder().context(this).setTitle(R.string.app_version_update).setContent(pre + version + "\n" + firstAfter + "\n" + content).setShadow(true).setBtnList(new int[]{
                R.string.app_update
        }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String msg, int code, Dialog res) {
                ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                res.dismiss();
            }
        }).build();
        // Not cancellable, so the only way out is the single update button, which starts the
        // download and dismisses.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void showUnforcedUpdateDialog(final AppVersion appVersion) {
        String pre = ResourcesUtils.getString(R.string.app_the_last_version);
        String version = appVersion.getVersion();
        String firstAfter = ResourcesUtils.getString(R.string.app_version_update_content);
        String content = appVersion.getReleaseNotes();
        dialog = new TbcDialog.Builder().context(this).setTitle(R.string.app_version_update).setContent(pre + version + "\n" + firstAfter + "\n" + content).setShadow(true).setBtnList(new int[]{
                R.string.cancel, R.string.app_update
        }).setBtnSelectListener(new TbcDialog.BtnSelectListener() {
            @Override
            public void itemSelected(String msg, int code, Dialog res) {
                // Only code 1 starts the download; any other code just closes the dialog.
                if (1 == code) {
                    ActivityUtils.downloadFile(IndexActivity.this, appVersion.getUrl());
                }

                res.dismiss();

            }
        }).build();
        dialog.show();
        // On cancel the waiting ad is shown and the flag cleared, so a dismiss callback that
        // follows does not show it again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消弹框后展示广告
                if (needShowAdPop && mAdWindowInfo != null) {
                    showAdPop(mAdWindowInfo);
                    needShowAdPop = false;
                }
            }

        });
        // Also covers closing through a button, which dismisses without cancelling.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                //弹框关闭后展示广告
                if (needShowAdPop && mAdWindowInfo != null) {
                    showAdPop(mAdWindowInfo);
                }
            }
        });


    }

    @Override
    public void onBackPressedSupport() {
        // Back on this screen opens the exit dialog instead of finishing.
        AppExitDialogUtil.showExitDialog(this);
    }

    @Override
    public void setStatusBarWithScroll(int color, int statusBarR, int statusBarG, int statusBarB) {
        // color is used as the alpha channel; e.g. (128, 255, 255, 255) gives half-transparent
        // white as the page scrolls.
        ImmersionBar.with(this).statusBarColorInt(Color.argb(color, statusBarR, statusBarG, statusBarB)).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up for this activity in onCreate and changeFragment.
        ImmersionBar.with(this).destroy();
    }
}
