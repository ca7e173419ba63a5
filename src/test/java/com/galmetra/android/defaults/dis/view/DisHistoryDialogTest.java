/*
 * Checks that DisHistoryDialog shows as a bottom sheet as wide as the display with its bottom
 * enter animation, and that the review entry follows the SHOWREVIEW preference stored before the
 * dialog is built.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galmetra.android.defaults.R;
import com.galmetra.lib.base.utils.TbcSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DisHistoryDialogTest {

    @Test
    public void fullWidthBottomDialogWithReviewEntryFromSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TbcSPUtils.INSTANCE.getSP().put("SHOWREVIEW", true);
        DisHistoryDialog dialog = new DisHistoryDialog(activity);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Display.getWidth gives the full display width in pixels, so the dialog must span it.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), params.width);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(R.style.app_menu_bottom_enter_anim, params.windowAnimations);
        assertEquals(View.VISIBLE, dialog.examineTv.getVisibility());
        assertTrue(dialog.deleteTv.isShown() && dialog.cancelTv.isShown());

        // A fresh dialog is built after flipping the preference; the first one is not rechecked.
        TbcSPUtils.INSTANCE.getSP().put("SHOWREVIEW", false);
        DisHistoryDialog hidden = new DisHistoryDialog(activity);
        hidden.show();
        assertEquals(View.GONE, hidden.examineTv.getVisibility());
    }
}
