/*
 * Builds its layout in code: a spinner above a status text that starts as the loading message.
 * showResult replaces the text and schedules dismiss 500 ms later on the text view's handler.
 */
package com.dorranor.basket.gz.UI;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求时显示的加载框；showResult 显示请求的结果，稍后自动关闭。
 */
public class LoadingDialog extends Dialog {

    private final TextView stateView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp converted to pixels; at density 3 this gives 72px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        stateView = new TextView(context);
        stateView.setText("加载中…");
        layout.addView(stateView);
        setContentView(layout);
        // The back key or an outside tap can close it while a request is still running.
        setCancelable(true);
    }

    public void showResult(String state) {
        stateView.setText(state);
        stateView.postDelayed(this::dismiss, 500);
    }
}
