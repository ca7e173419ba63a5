/*
 * Lets the user pick a coin amount, from five fixed presets or a typed custom amount, see the
 * available coin balance, and reward the item identified by circleId. onCreate asks the presenter
 * for score info, binds the views, highlights the one-coin preset and fills the balance, which a
 * background thread may refresh through handler. Every amount tap first resets all items with
 * initAmountItemStyle, then highlights the chosen item and sets coinCount. The reward button
 * checks the amount against the presenter's balance, closes this dialog and opens a confirmation
 * whose positive button passes the reward and stored position to presenter.imReward.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.StringFormatUtils;

public class DisRedPacketDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText etDisRewardDialogCustomAmount;
    private LinearLayout llDisRewardDialogAmountEight;
    private LinearLayout llDisRewardDialogAmountEleven;
    private LinearLayout llDisRewardDialogAmountFifty;
    private LinearLayout llDisRewardDialogAmountOne;
    private LinearLayout llDisRewardDialogAmountSix;
    private LinearLayout llDisRewardDialogCustomAmount;
    private TextView tvDisRewardDialogAmountEight;
    private TextView tvDisRewardDialogAmountEightUnit;
    private TextView tvDisRewardDialogAmountEleven;
    private TextView tvDisRewardDialogAmountElevenUnit;
    private TextView tvDisRewardDialogAmountFifty;
    private TextView tvDisRewardDialogAmountFiftyUnit;
    private TextView tvDisRewardDialogAmountOne;
    private TextView tvDisRewardDialogAmountOneUnit;
    private TextView tvDisRewardDialogAmountSix;
    private TextView tvDisRewardDialogAmountSixUnit;
    private TextView tvDisRewardDialogBalanceNum;
    private TextView tvDisRewardDialogCustomAmountText;
    private TextView tvDisRewardDialogCustomAmountUnit;
    /**
     * Coins to reward. It starts at 1 to match the preset highlighted by setDefaultItem, and each
     * preset tap overwrites it with 1, 6, 8, 11 or 50.
     */
    private int coinCount = 1;
    private String circleId;
    /**
     * True only while the custom item is highlighted. initAmountItemStyle resets it to false on
     * every amount tap, and setCustomAmountItemSelected(true) raises it again. rewardSubmit reads
     * it to decide whether to take the amount from the input field.
     */
    private boolean isCustomItemSelected = false;
    //打赏人
    private String fromUserId;
    //被打赏人
    private String toUserId;

    private CirclePresenter presenter;
    /**
     * Balance last read for display. compareCoin does not use it; it asks the presenter again.
     */
    private int totalCoin;
    private int position;


    public DisRedPacketDialog(Context context, String circleId, CirclePresenter presenter, String fromUserId, String toUserId, int position) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.context = context;
        this.presenter = presenter;
        // circleId and position are kept only when circleId is not blank and a presenter exists.
        // Otherwise circleId stays null and position stays 0.
        if (StringUtils.isNotBlank(circleId) && presenter != null) {
            this.circleId = circleId;
            this.position = position;
        }
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is called here without a null check, before the layout is set, so the
        // dialog must be given a non-null presenter.
        presenter.getUserScoreInfo();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dis_reward_dialog_layout);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dis_reward_appear_anim);
        window.setGravity(Gravity.CENTER);
        // Views must be bound before setDefaultItem and getBalanceNum touch them.
        initView();
        setDefaultItem();
        getBalanceNum();
    }

    private void initView() {
        ImageView ivDisRewardDialogCancel = findViewById(R.id.ivDisRewardDialogCancel);
        ivDisRewardDialogCancel.setOnClickListener(this);

        llDisRewardDialogAmountOne = findViewById(R.id.llDisRewardDialogAmountOne);
        llDisRewardDialogAmountOne.setOnClickListener(this);

        tvDisRewardDialogAmountOne = findViewById(R.id.tvDisRewardDialogAmountOne);
        tvDisRewardDialogAmountOneUnit = findViewById(R.id.tvDisRewardDialogAmountOneUnit);

        llDisRewardDialogAmountSix = findViewById(R.id.llDisRewardDialogAmountSix);
        llDisRewardDialogAmountSix.setOnClickListener(this);

        tvDisRewardDialogAmountSix = findViewById(R.id.tvDisRewardDialogAmountSix);
        tvDisRewardDialogAmountSixUnit = findViewById(R.id.tvDisRewardDialogAmountSixUnit);

        llDisRewardDialogAmountEight = findViewById(R.id.llDisRewardDialogAmountEight);
        llDisRewardDialogAmountEight.setOnClickListener(this);

        tvDisRewardDialogAmountEight = findViewById(R.id.tvDisRewardDialogAmountEight);
        tvDisRewardDialogAmountEightUnit = findViewById(R.id.tvDisRewardDialogAmountEightUnit);

        llDisRewardDialogAmountEleven = findViewById(R.id.llDisRewardDialogAmountEleven);
        llDisRewardDialogAmountEleven.setOnClickListener(this);

        tvDisRewardDialogAmountEleven = findViewById(R.id.tvDisRewardDialogAmountEleven);
        tvDisRewardDialogAmountElevenUnit = findViewById(R.id.tvDisRewardDialogAmountElevenUnit);

        llDisRewardDialogAmountFifty = findViewById(R.id.llDisRewardDialogAmountFifty);
        llDisRewardDialogAmountFifty.setOnClickListener(this);

        tvDisRewardDialogAmountFifty = findViewById(R.id.tvDisRewardDialogAmountFifty);
        tvDisRewardDialogAmountFiftyUnit = findViewById(R.id.tvDisRewardDialogAmountFiftyUnit);

        llDisRewardDialogCustomAmount = findViewById(R.id.llDisRewardDialogCustomAmount);
        llDisRewardDialogCustomAmount.setOnClickListener(this);
        tvDisRewardDialogCustomAmountText = findViewById(R.id.tvDisRewardDialogCustomAmountText);
        etDisRewardDialogCustomAmount = findViewById(R.id.etDisRewardDialogCustomAmount);
        tvDisRewardDialogCustomAmountUnit = findViewById(R.id.tvDisRewardDialogCustomAmountUnit);

        Button btnDisRewardDialogReward = findViewById(R.id.btnDisRewardDialogReward);
        btnDisRewardDialogReward.setOnClickListener(this);
        tvDisRewardDialogBalanceNum = findViewById(R.id.tvDisRewardDialogBalanceNum);
        tvDisRewardDialogBalanceNum.setOnClickListener(this);
    }

    /**
     * Puts all six amount items into their unselected look. Through
     * setCustomAmountItemSelected(false) it also clears isCustomItemSelected. Every selection path
     * calls this first, so only one item ends up highlighted.
     */
    private void initAmountItemStyle() {
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, false);
        setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit, llDisRewardDialogAmountSix, false);
        setAmountItemSelected(tvDisRewardDialogAmountEight,
                tvDisRewardDialogAmountEightUnit,
                llDisRewardDialogAmountEight,
                false);
        setAmountItemSelected(tvDisRewardDialogAmountEleven,
                tvDisRewardDialogAmountElevenUnit,
                llDisRewardDialogAmountEleven,
                false);
        setAmountItemSelected(tvDisRewardDialogAmountFifty,
                tvDisRewardDialogAmountFiftyUnit,
                llDisRewardDialogAmountFifty,
                false);
        setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText,
                etDisRewardDialogCustomAmount,
                tvDisRewardDialogCustomAmountUnit,
                llDisRewardDialogCustomAmount,
                false);
    }

    private void setDefaultItem() {
        initAmountItemStyle();
        setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, true);
    }

    /**
     * Shows the presenter's current coin amount at once, then re-reads it on a worker thread. If
     * the value differs or the shown amount is 0, it calls the presenter overload that takes
     * handler and stores the result in totalCoin. Example: a shown 0 always triggers that call,
     * while 30 read twice does not.
     */
    private void getBalanceNum() {
        totalCoin = presenter.getCanUseCoinAmount();
        tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text, totalCoin));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (totalCoin != presenter.getCanUseCoinAmount() || totalCoin == 0) {
                    totalCoin = presenter.getCanUseCoinAmount(handler);
                }
            }
        });
        thread.start();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog. handleMessage formats msg.what with the same string as getBalanceNum: a
     * message whose what is 25 shows a balance of 25.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tvDisRewardDialogBalanceNum.setText(ResourcesUtils.getString(R.string.reword_dialog_balance_amount_text, msg.what));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDisRewardDialogCancel:
                dismiss();
                break;
            // Each preset follows one pattern: reset all items, highlight the tapped one, then set
            // coinCount to its fixed value.
            case R.id.llDisRewardDialogAmountOne:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountOne, tvDisRewardDialogAmountOneUnit, llDisRewardDialogAmountOne, true);
                coinCount = 1;
                break;
            case R.id.llDisRewardDialogAmountSix:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountSix, tvDisRewardDialogAmountSixUnit, llDisRewardDialogAmountSix, true);
                coinCount = 6;
                break;
            case R.id.llDisRewardDialogAmountEight:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEight,
                        tvDisRewardDialogAmountEightUnit,
                        llDisRewardDialogAmountEight,
                        true);
                coinCount = 8;
                break;
            case R.id.llDisRewardDialogAmountEleven:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountEleven,
                        tvDisRewardDialogAmountElevenUnit,
                        llDisRewardDialogAmountEleven,
                        true);
                coinCount = 11;
                break;
            case R.id.llDisRewardDialogAmountFifty:
                initAmountItemStyle();
                setAmountItemSelected(tvDisRewardDialogAmountFifty,
                        tvDisRewardDialogAmountFiftyUnit,
                        llDisRewardDialogAmountFifty,
                        true);
                coinCount = 50;
                break;
            // Selecting the custom item reveals and focuses the input. coinCount takes whatever
            // the field parses to at this moment, which is 0 while it is empty; rewardSubmit reads
            // the field again on submit.
            case R.id.llDisRewardDialogCustomAmount:
                initAmountItemStyle();
                setCustomAmountItemSelected(tvDisRewardDialogCustomAmountText,
                        etDisRewardDialogCustomAmount,
                        tvDisRewardDialogCustomAmountUnit,
                        llDisRewardDialogCustomAmount,
                        true);
                coinCount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
                break;
            case R.id.btnDisRewardDialogReward:
                // There is no break here, so control falls into default, which only breaks.
                rewardSubmit();
            default:
                break;
        }
    }

    /***
     * 比较现币
     *
     * @param coinCount
     * @return
     */
    private boolean compareCoin(int coinCount) {
        // Reads the presenter afresh rather than using totalCoin, and equal amounts pass. Example:
        // a balance of 8 allows a reward of 8 but not 11.
        int canUseCoinAmount = presenter.getCanUseCoinAmount();
        return canUseCoinAmount >= coinCount;
    }

    /***
     * 设置打赏金额条目的选中状态
     *
     * @param tvAmount
     * @param llAmount
     * @param isSelected
     */
    private void setAmountItemSelected(
            TextView tvAmount,
            TextView tvAmountUnit,
            LinearLayout llAmount,
            boolean isSelected) {
        // A selected item gets the selected text color on its amount and unit, plus the pressed
        // background. An unselected item reverts to white text and the normal background.
        if (isSelected) {
            tvAmount.setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            tvAmountUnit.setTextColor(context.getResources().getColor(R.color.dis_reword_dialog_amount_text_selected_color));
            llAmount.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
        } else {
            tvAmount.setTextColor(context.getResources().getColor(R.color.white));
            tvAmountUnit.setTextColor(context.getResources().getColor(R.color.white));
            llAmount.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
        }
    }

    /***
     * @param tvCustomAmountText
     * @param etCustomAmount
     * @param tvCustomAmountUnit
     * @param llCustomAmount
     * @param isSeleccted
     */
    private void setCustomAmountItemSelected(
            TextView tvCustomAmountText,
            EditText etCustomAmount,
            TextView tvCustomAmountUnit,
            LinearLayout llCustomAmount,
            boolean isSeleccted) {
        // When selected, the placeholder text is hidden, the input and unit are shown, and the
        // input is made focusable and given focus.
        if (isSeleccted) {//选中"任意金额"后，显示金额输入框，设置获取编辑焦点
            tvCustomAmountText.setVisibility(View.GONE);
            etCustomAmount.setVisibility(View.VISIBLE);
            tvCustomAmountUnit.setVisibility(View.VISIBLE);
            llCustomAmount.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_pressed_bg));
            etCustomAmount.setFocusable(true);
            etCustomAmount.setFocusableInTouchMode(true);
            etCustomAmount.requestFocus();
        } else {
            // When deselected, a field still holding a positive number stays visible, so the typed
            // amount remains on screen. An empty, zero or unparsable field falls back to the
            // placeholder text. The field also loses focusability until the custom item is tapped
            // again.
            if (getCustomAmountInteger(etCustomAmount) > 0) {
                tvCustomAmountText.setVisibility(View.GONE);
                etCustomAmount.setVisibility(View.VISIBLE);
                tvCustomAmountUnit.setVisibility(View.VISIBLE);
            } else {
                tvCustomAmountText.setVisibility(View.VISIBLE);
                etCustomAmount.setVisibility(View.GONE);
                tvCustomAmountUnit.setVisibility(View.GONE);
            }
            llCustomAmount.setBackground(context.getResources().getDrawable(R.drawable.dis_work_red_packet_item_bg));
            etCustomAmount.setFocusable(false);
            etCustomAmount.setFocusableInTouchMode(false);
        }
        isCustomItemSelected = isSeleccted;
    }

    /***
     * 获取自定义金额整数类型数据
     *
     * @param editText
     * @return
     */
    private int getCustomAmountInteger(EditText editText) {
        // Integer.valueOf throws for empty text, non-digits or values beyond int range, so all of
        // these yield 0 after the stack trace is printed. Example: "12" gives 12 and "abc" gives
        // 0.
        String string = editText.getText().toString();
        int inputCustomAmount = 0;
        try {
            inputCustomAmount = Integer.valueOf(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputCustomAmount;
    }


    /***
     * 提交打赏数据
     */
    private void rewardSubmit() {
        // In custom mode the analytics event is pushed before the amount is checked, so it is
        // recorded even when the input is rejected. A parsed 0 shows the invalid-input tip and
        // leaves this dialog open; any other value replaces coinCount.
        if (isCustomItemSelected) {//选择的是任意金额，则金额为输入框中的金额
            CkEventColectionUtil ckEventColectionUtil = new CkEventColectionUtil();
            ckEventColectionUtil.pushAnotherCoinReward(circleId, null, toUserId);
            int customCoinCount = getCustomAmountInteger(etDisRewardDialogCustomAmount);
            if (customCoinCount == 0) {
                ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_valid_balance_input_tips);
                return;
            } else {
                coinCount = customCoinCount;
            }
        }
        //进行接口交互
        if (compareCoin(coinCount)) {//现币充足
            RewardInfo rewardInfo = new RewardInfo();
            rewardInfo.setFromUserId(fromUserId);
            rewardInfo.setReferId(circleId);
            rewardInfo.setToUserId(toUserId);
            rewardInfo.setRewardAmount(coinCount);
            // Records the balance as read at submit time, alongside the reward amount.
            rewardInfo.setCoinAmount(presenter.getCanUseCoinAmount());
            // The confirmation runs only with a non-empty referId and a nonzero amount; otherwise
            // nothing happens and this dialog stays open. This dialog is dismissed before the
            // confirmation appears, so cancelling the confirmation does not bring it back.
            if (StringUtils.isNotEmpty(rewardInfo.getReferId()) && rewardInfo.getRewardAmount() != 0) {
                dismiss();
                // Builds the confirmation message as the confirm text, then the amount in red,
                // then the coin unit, with the surrounding words in gray. For coinCount 6 the red
                // middle span is "6".
                SpannableStringBuilder message = new SpanUtils()
                        .append(ResUtils.INSTANCE.getString(R.string.dis_reward_dialog_confirm_reward_btn))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.gray_3))
                        .append(String.valueOf(rewardInfo.getRewardAmount()))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.red_remind))
                        .append(ResUtils.INSTANCE.getString(R.string.dis_reward_dialog_coin_new))
                        .setForegroundColor(ResUtils.INSTANCE.getColor(R.color.gray_3))
                        .create();
                new MaterialDialogUtils(context)
                        .message(message)
                        .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.app_ok, R.color.red_remind), (materialDialog, dialogAction) -> {
                            // Only the positive button sends the reward, passing the stored
                            // position with it. The negative button has no action attached here.
                            presenter.imReward(rewardInfo, position);
                        })
                        .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.app_cancel, R.color.gray_9))
                        .show();
            }
        } else {//现币不足
            ActivityUtils.showMiddleShortToast(context, R.string.reword_dialog_lack_of_balance_tips);
        }
    }
}
