/*
 * Renders VerifyAdapter in a real RecyclerView on a Robolectric activity with native graphics, so
 * the status icons Glide loads become bitmaps whose colour can be read. Gson builds three items
 * from JSON, and they map to view types 1, 2 and 3: a micro video with a picture, a shared
 * resource, and text only. Each row's status title, icon colour, time, text and picture visibility
 * are checked. The share row is then bound again to a new item, to check that text from the
 * earlier bind is cleared.
 */
package com.galmetra.biz.community.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.biz.community.R;
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment;
import com.galmetra.testutil.Backend;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyAdapterTest {

    /**
     * Fixed epoch milliseconds; T1 differs from T0, so a row that shows T1 proves the video's own
     * time was used.
     */
    private static final long T0 = 1718850000000L;
    private static final long T1 = 1718940000000L;

    /**
     * Gson.fromJson parses leniently, which is why the test JSON can use unquoted keys and single
     * quotes.
     */
    private static ColleagueComment item(String json) {
        return new Gson().fromJson(json, ColleagueComment.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Centre colour of the icon Glide put in the view: orange while verifying, red when failed. */
    private static int icon(View row, int id) {
        ImageView icon = row.findViewById(id);
        // Glide loads asynchronously, so the test waits until the view holds a BitmapDrawable
        // before reading pixels.
        Backend.await(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Samples the centre pixel as ARGB; for example, a 48 by 48 bitmap is sampled at (24, 24).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void showsPicturesShareAndTextItemsWithTheirStatus() {
        List<ColleagueComment> items = new ArrayList<>(Arrays.asList(
                item("{statusType:1, createTime:" + T0 + ", colleagueMessagePublishType:'MICRO_VIDEO', microVideo:{createTime:" + T1 + "},"
                        + " pictures:['http://localhost:1/v.jpg'], messageContent:'#短视频# 第一条'}"),
                item("{statusType:3, createTime:" + T0 + ", messageContent:'推荐', imColleagueShare:{resourceType:'KM', shareTitle:'员工手册'}}"),
                item("{statusType:3, createTime:" + T0 + ", messageContent:'只有文字'}")));
        // statusType 3 appears with both type 2 and type 3, so the item type follows the content:
        // a picture gives 1, a share gives 2 and plain text gives 3.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(items.get(0).getItemType(), items.get(1).getItemType(), items.get(2).getItemType()));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new VerifyAdapter(items));
        activity.setContentView(rv);
        // Running the main looper for 300 ms lets layout happen, so the three rows exist as
        // children 0 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Formats the expected times with the same pattern the rows use, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        View pictures = rv.getChildAt(0);
        assertEquals("审核中", text(pictures, R.id.tvVerifyActivityTitleFour));
        // Opaque orange marks statusType 1.
        assertEquals(0xFFFFA000, icon(pictures, R.id.ivVerifyActivityIconFour));
        // A micro video's time is the video's; one picture shows with the play button.
        assertEquals(format.format(new Date(T1)), text(pictures, R.id.tvVerifyActivityDateTimeFour));
        assertEquals("#短视频# 第一条", text(pictures, R.id.tvBubbleImageTextFour));
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.ivPlayButtonFour).getVisibility());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.ivBubbleFourImageLeftTop).getVisibility());
        // A single picture fills only the left-top slot, and the right-top slot stays hidden.
        assertEquals(View.GONE, pictures.findViewById(R.id.ivBubbleFourImageRightTop).getVisibility());

        View share = rv.getChildAt(1);
        assertEquals("审核未通过", text(share, R.id.tvVerifyActivityTitleShare));
        // Opaque red marks statusType 3.
        assertEquals(0xFFD32F2F, icon(share, R.id.ivVerifyActivityIconShare));
        assertEquals("员工手册", text(share, R.id.tvVerifyActivityShareTitleImage));
        assertEquals("推荐", text(share, R.id.tvVerifyActivityShareText));
        // Bound again, as a recycled row is, to a share without a message: no old text stays.
        items.set(1, item("{statusType:3, createTime:" + T0 + ", imColleagueShare:{resourceType:'KM'}}"));
        // Binding the shown holder again at position 1, after that item is replaced, mimics a
        // recycled row.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(share), 1);
        assertEquals("", text(share, R.id.tvVerifyActivityShareText));

        View onlyText = rv.getChildAt(2);
        assertEquals("审核未通过", text(onlyText, R.id.tvVerifyActivityTitleText));
        assertEquals(0xFFD32F2F, icon(onlyText, R.id.ivVerifyActivityIconText));
        // A text-only row shows the item's own createTime.
        assertEquals(format.format(new Date(T0)), text(onlyText, R.id.tvVerifyActivityDateTimeText));
        assertEquals("只有文字", text(onlyText, R.id.tvVerifyActivityOnlyText));
    }
}
