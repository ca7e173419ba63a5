/*
 * Checks that SelfFeedAdapter resets a row's views on every bind. It creates one view holder in a
 * RecyclerView on a Robolectric activity, then binds four items parsed by Gson into that holder
 * one after another: a reward, a comment and two shared resources. The comment, bound after the
 * reward, must show only its text with no left drawable, and both shares must show the content
 * picture.
 */
package com.galmetra.biz.community.ui.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.biz.community.R;
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SelfFeedAdapterTest {

    /** The items are bound one after another to one row, as a recycled row is. */
    @Test
    public void aRecycledRowShowsOnlyWhatItsItemHas() {
        List<ColleagueComment> items = new ArrayList<>();
        for (String json : new String[]{"{commentType:'REWARD'}", "{commentType:'COMMENT', content:'真棒'}",
                "{imColleagueShare:{resourceType:'STUDY_BILL', imageUrl:'http://localhost:1/a.png'}}",
                "{imColleagueShare:{resourceType:'LINK'}}"}) {
            items.add(new Gson().fromJson(json, ColleagueComment.class));
        }
        SelfFeedAdapter adapter = new SelfFeedAdapter(items);
        RecyclerView rv = new RecyclerView(Robolectric.setupActivity(AppCompatActivity.class));
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // A single holder, created for item 0's view type, is reused for every bind, so any view
        // state left by an earlier item would still show.
        BaseViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        TextView content = row.itemView.findViewById(R.id.tvUserContent);
        assertEquals("真棒", content.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable; null means the comment row carries
        // no icon after the reward was bound.
        assertNull(content.getCompoundDrawables()[0]);
        // Shared resources show their picture.
        for (int i = 2; i < 4; i++) {
            adapter.bindViewHolder(row, i);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ivContentPic).getVisibility());
        }
    }
}
