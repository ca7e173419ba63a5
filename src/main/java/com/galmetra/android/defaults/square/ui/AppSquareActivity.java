/*
 * Reads the company's app list, saved as JSON in shared preferences, and shows each app's display
 * name in a plain ListView. Tapping a row opens that app with "square" as the source. apps and
 * names are filled in the same order, so one list position indexes both.
 */
package com.galmetra.android.defaults.square.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用广场：列出公司开通的全部应用，点击打开该模块
 */
public class AppSquareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key parses the "[]" default into an empty list, which leaves the screen empty.
        List<MobileAppBean> apps = GsonUtils.fromJson(TbcSPUtils.INSTANCE.getSP().getString(TbcSPUtils.Constant.MOBILE_APP_LIST, "[]"),
                new TypeToken<List<MobileAppBean>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        for (MobileAppBean app : apps) {
            // An empty app name falls back to the module's default name, or to "" when the code
            // has no default.
            names.add(MobileAppUtil.getAppDefaultName(app.getAppCode(), app.getAppName()));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                MobileAppUtil.openDefaultApp(this, apps.get(position).getAppCode(), names.get(position), "square"));
        setContentView(listView);
    }
}
