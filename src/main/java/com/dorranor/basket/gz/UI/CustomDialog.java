/*
 * Builder collects the message, button labels and listeners. create builds a CustomDialog and
 * applies them through AlertDialog's setMessage and setButton, so nothing reaches a dialog until
 * create runs.
 */
package com.dorranor.basket.gz.UI;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认对话框：一条消息，一个确定按钮和一个取消按钮。按钮的监听为 null 时，点击只关闭对话框。
 */
public class CustomDialog extends AlertDialog {

    /**
     * Protected, so code outside the package and subclasses gets instances only through
     * Builder.create.
     */
    protected CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageId) {
            // The resource text is resolved right away with the builder's context, so an unknown
            // id throws here, not at create.
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Each call builds a new dialog from the builder's current fields, so one builder can
            // produce several dialogs.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
