/*
 * Builds a dialog whose title, content, dimming and buttons come from a Builder. Each string id in
 * btnList becomes one equal-width Button, added in order. A click reports the button's text, its
 * index and the dialog to the listener; the dialog does not dismiss itself. The constructor is
 * private, so build() is the only way to make one, and a context must be set first.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * 通用提示框：标题、内容和一排按钮，按钮的序号回调给 BtnSelectListener
 */
public class TbcDialog extends Dialog {

    public interface BtnSelectListener {
        /**
         * @param msg  按钮文字
         * @param code 按钮在 setBtnList 中的序号
         */
        void itemSelected(String msg, int code, Dialog res);
    }

    private TbcDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set before any findViewById, so the lookups below find their views.
        setContentView(R.layout.app_tbc_dialog);
        ((TextView) findViewById(R.id.tbc_dialog_title)).setText(builder.title);
        ((TextView) findViewById(R.id.tbc_dialog_content)).setText(builder.content);
        // Dimming is set or cleared explicitly, so shadow false also removes any default dim.
        if (builder.shadow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        LinearLayout btnLayout = findViewById(R.id.tbc_dialog_btn_layout);
        for (int i = 0; i < builder.btnList.length; i++) {
            // A final copy of the index for the click lambda; the third button reports code 2.
            final int code = i;
            final Button btn = new Button(builder.context);
            btn.setText(builder.btnList[i]);
            // The listener is read at click time, so it must be set before any button is clicked.
            btn.setOnClickListener(v -> builder.listener.itemSelected(btn.getText().toString(), code, TbcDialog.this));
            // Width 0 with weight 1 shares the row equally among the buttons.
            btnLayout.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static class Builder {
        private Context context;
        /**
         * A string resource id, unlike content, which is plain text.
         */
        private int title;
        private String content;
        private boolean shadow;
        /**
         * Defaults to an empty array, so a dialog built without setBtnList shows no buttons.
         */
        private int[] btnList = new int[0];
        private BtnSelectListener listener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(int strRes) {
            this.title = strRes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setBtnList(int[] strRes) {
            this.btnList = strRes;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public TbcDialog build() {
            return new TbcDialog(this);
        }
    }
}
