/*
 * A full-screen, focusable popup that shows one advert image over a dimmed backdrop, centred on
 * the activity's decor view. Tapping the image writes a per-user flag, packs the advert fields
 * into JSON for a CC call to the home component, and dismisses; the close button only dismisses.
 * Callers construct it, then call showPopupWindow.
 */
package com.galmetra.android.defaults.uc.weiget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.google.gson.JsonObject;

/**
 * 首页弹窗广告：点图片按广告的资源类型打开(同首页 banner)，点开过的广告不再弹出，直到换了新广告
 */
public class IndexAdPop extends PopupWindow {

    private final Activity mActivity;

    public IndexAdPop(Activity activity, String popularizeId, String resourceId, String fileUrl, String sourceType,
                      String linkTitle, String linkUrl) {
        // The final true makes the window focusable so it takes touches and the Back key;
        // MATCH_PARENT in both directions covers the screen.
        super(LayoutInflater.from(activity).inflate(R.layout.uc_index_ad_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.mActivity = activity;
        // ARGB 0x99000000 is black at 0x99 of 0xFF alpha, about 60 percent opacity, dimming what
        // lies behind the image.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View view = getContentView();
        ImageView image = view.findViewById(R.id.index_ad_pop_image);
        ImageLoaderUtils.INSTANCE.loadImage(activity, image, fileUrl);
        image.setOnClickListener(v -> {
            // The current user id is appended to the key, so each user has their own flag. It is
            // written before the CC call, so the advert counts as opened even if that call fails.
            TbcSharedpreferences.save("show_index_ad_pop" + MainApplication.getCurrentUserId(), true);
            // storeFileId and fileUrl are not passed on; the receiver gets only the ids, source
            // type and link fields.
            JsonObject ad = new JsonObject();
            ad.addProperty("popularizeId", popularizeId);
            ad.addProperty("resourceId", resourceId);
            ad.addProperty("sourceType", sourceType);
            ad.addProperty("linkTitle", linkTitle);
            ad.addProperty("linkUrl", linkUrl);
            // The JSON string goes as a parameter with no key; the component and action names must
            // match what the home component registers.
            CC.obtainBuilder("biz_home_provide").setContext(activity).setActionName("home_open_other_app_module_banner_provide")
                    .setParamWithNoKey(ad.toString()).build().call();
            dismiss();
        });
        view.findViewById(R.id.index_ad_pop_close).setOnClickListener(v -> dismiss());
    }

    public void showPopupWindow() {
        // Gravity.CENTER with zero offsets centres the window over the whole decor view.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
