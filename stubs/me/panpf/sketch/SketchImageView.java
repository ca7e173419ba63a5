// Stand-in for the Sketch image library (me.panpf.sketch), which no registry serves: an image view
// that loads its image by uri through Glide.
package me.panpf.sketch;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SketchImageView extends AppCompatImageView {

    public SketchImageView(Context context) {
        super(context);
    }

    /** Loads the image at the uri (http(s), file or content); the current image shows meanwhile. */
    public void displayImage(String uri) {
        Glide.with(getContext()).load(uri).placeholder(getDrawable()).into(this);
    }
}
