/*
 * Tests the reward dialog against a local backend, with the test class as the CircleView so the
 * presenter's success and error callbacks are recorded in events. setUp signs in, then builds and
 * shows a dialog for post1 from u1001 to u1002 at list position 3; the balance comes from the
 * backend's coins table. reward() picks the custom amount, types a value and presses reward: a
 * valid amount opens a confirm dialog, an invalid one only toasts.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DisRedPacketDialogTest implements CircleView {

    private BackendServer server;
    /**
     * rewardSuccess adds position:amount and showError adds the message, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Field initialisers run before setUp, so the presenter exists when the dialog is built; the
     * zero test shares it with a second dialog.
     */
    private final CirclePresenter presenter = new CirclePresenter(this);
    private DisRedPacketDialog dialog;

    @Override
    public void rewardSuccess(int position, RewardInfo info) {
        events.add(position + ":" + info.getRewardAmount());
    }

    @Override
    public void showError(AppErrorInfo error) {
        events.add(error.getErrorMsg());
    }

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        dialog = new DisRedPacketDialog(Robolectric.buildActivity(Activity.class).setup().get(), "post1", presenter,
                "u1001", "u1002", 3);
        dialog.show();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int coins(String user) {
        return server.find("coins", "userId", user).get("amount").getAsInt();
    }

    private int color(int id) {
        return ((TextView) dialog.findViewById(id)).getCurrentTextColor();
    }

    private void reward(String amount) {
        dialog.findViewById(R.id.llDisRewardDialogCustomAmount).performClick();
        ((EditText) dialog.findViewById(R.id.etDisRewardDialogCustomAmount)).setText(amount);
        dialog.findViewById(R.id.btnDisRewardDialogReward).performClick();
    }

    @Test
    public void balanceItemsAndReward() {
        TextView balance = dialog.findViewById(R.id.tvDisRewardDialogBalanceNum);
        // The balance text appears only after the backend answers, so the test waits: u1001 holds
        // 100 coins.
        Backend.await(() -> balance.getText().toString().equals("可用现币：100"));

        int selected = dialog.getContext().getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color);
        // Amount one starts selected; picking eight moves the selected colour and turns one white.
        assertEquals(selected, color(R.id.tvDisRewardDialogAmountOne));
        dialog.findViewById(R.id.llDisRewardDialogAmountEight).performClick();
        assertEquals(selected, color(R.id.tvDisRewardDialogAmountEight));
        assertEquals(0xFFFFFFFF, color(R.id.tvDisRewardDialogAmountOne));
        // The custom amount shows its input and deselects eight; pressing reward closes this
        // dialog and opens a confirm quoting 30.
        reward("30");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etDisRewardDialogCustomAmount).getVisibility());
        assertEquals(0xFFFFFFFF, color(R.id.tvDisRewardDialogAmountEight));
        assertFalse(dialog.isShowing());
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定打赏30个现币吗？", confirm.getContentView().getText().toString());
        // Confirming sends the reward: the one event 3:30 is position and amount, the payer goes
        // from 100 to 70, the receiver's row reads 35 and the single reward row refers to post1.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Backend.await(() -> !events.isEmpty());
        assertEquals("[3:30]", events.toString());
        assertEquals(70, coins("u1001"));
        assertEquals(35, coins("u1002"));
        assertEquals("post1", server.table("rewards").get(0).getAsJsonObject().get("referId").getAsString());
    }

    @Test
    public void zeroAndOverBalanceRefused() {
        // Waits for the presenter's balance so the second dialog can show it right away.
        Backend.await(() -> presenter.getCanUseCoinAmount() == 100);
        DisRedPacketDialog noCircle = new DisRedPacketDialog(dialog.getContext(), "", presenter, "u1001", "u1002", 0);
        noCircle.show();
        assertEquals("可用现币：100", ((TextView) noCircle.findViewById(R.id.tvDisRewardDialogBalanceNum)).getText().toString());
        // reward() works on the setUp dialog, not noCircle: 0 is refused as invalid and 101 as
        // over the 100 balance, both only toast, so that dialog stays shown and no reward is
        // stored.
        reward("0");
        assertEquals("请输入有效的打赏金额", ShadowToast.getTextOfLatestToast());
        reward("101");
        assertEquals("现币余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, server.table("rewards").size());
    }
}
