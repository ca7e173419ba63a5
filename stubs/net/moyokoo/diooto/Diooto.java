// Stand-in for the Diooto image viewer (net.moyokoo.diooto), which no registry serves: shows a set of
// images full screen in a dialog, one page each; a tap on an image closes it.
package net.moyokoo.diooto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import me.panpf.sketch.SketchImageView;

public class Diooto {

    /** Called for each page's image view before it is shown; the listener loads the image. */
    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(SketchImageView sketchImageView, int position);
    }

    private final Context mContext;
    private String[] mUrls;
    private int mPosition;
    private RecyclerView mRecyclerView;
    private int mImageId;
    private OnLoadPhotoBeforeShowBigImageListener mListener;

    public Diooto(Context context) {
        mContext = context;
    }

    public Diooto urls(String[] urls) {
        mUrls = urls;
        return this;
    }

    public Diooto position(int position) {
        mPosition = position;
        return this;
    }

    /** The list holding the thumbnails: each page shows its thumbnail until the image arrives. */
    public Diooto views(RecyclerView recyclerView, @IdRes int imageId) {
        mRecyclerView = recyclerView;
        mImageId = imageId;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(mContext);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SketchImageView image = new SketchImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageDrawable(thumbnail(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (mListener != null) {
                    mListener.loadView(image, position);
                }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(mPosition);
        dialog.setContentView(pager);
        dialog.show();
    }

    // A copy of the thumbnail shown for the position in the list, if it is on screen.
    private Drawable thumbnail(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(position);
        ImageView thumb = holder == null ? null : holder.itemView.findViewById(mImageId);
        Drawable drawable = thumb == null ? null : thumb.getDrawable();
        return drawable == null || drawable.getConstantState() == null ? null : drawable.getConstantState().newDrawable();
    }
}
