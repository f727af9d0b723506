/*
 * Thin fluent wrapper over the support AlertDialog.Builder: each setter forwards to the same
 * builder and returns this, and create returns the built dialog without showing it.
 */
package com.dorranor.basket.gz.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 带标题、自定义内容和确认/取消按钮的对话框
 */
public class DialogBuilder {

    private AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setContentView(View view) {
        builder.setView(view);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Each call builds another dialog from the same settings; buttons close the dialog on tap even
     * when their listener is null.
     */
    public Dialog create() {
        return builder.create();
    }
}
