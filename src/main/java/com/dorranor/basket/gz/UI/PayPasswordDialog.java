/*
 * Builds the dialog entirely in code: optional title and subtitle, a centred amount or hint, a
 * numeric password field and two equal-width buttons. Both buttons go through finish, which
 * dismisses the dialog and then passes the typed text to the listener, with sure telling which
 * button was pressed. If no listener is set by the time a button is tapped, the input is dropped.
 */
package com.dorranor.basket.gz.UI;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 钱包支付密码框：price 不小于 0 时显示待付金额，否则显示 hint（如设置支付密码的提示）；
 * 确定/取消都通过 PasswordInputListener 回调输入的密码。
 */
public class PayPasswordDialog extends Dialog {

    private final EditText passwordEdit;
    private PasswordInputListener inputListener;

    public PayPasswordDialog(Context context, String title, String subTitle, String headImg, double price, String hint) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        if (subTitle != null) {
            TextView subTitleView = new TextView(context);
            subTitleView.setText(subTitle);
            layout.addView(subTitleView);
        }
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(18);
        // Any negative price selects the hint, so callers pass a value below 0 to show text. 12.5
        // shows as ¥ 12.50, rounded to two places; String.format uses the default locale, which
        // can change the decimal mark.
        messageView.setText(price < 0 ? hint : String.format("¥ %.2f", price));
        layout.addView(messageView);

        passwordEdit = new EditText(context);
        // Digit keyboard with the entered characters masked.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setHint("支付密码");
        layout.addView(passwordEdit);

        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });
        Button sureButton = new Button(context);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        // Width 0 with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sureButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    private void finish(boolean sure) {
        // The dialog is already closing when the listener runs.
        dismiss();
        if (inputListener != null) {
            // On cancel the typed text is still passed, so the listener must check sure before
            // using it.
            inputListener.onResult(sure, passwordEdit.getText().toString());
        }
    }

    public void setInputListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    public interface PasswordInputListener {
        void onResult(boolean sure, String passwd);
    }
}
