/*
 * Footer view holder built on a single TextView that is created here and passed to the base class.
 * The four state methods only change its text; showNormal clears the text, and the padding keeps
 * the footer's height.
 */
package com.gartarex.ksbk.baseprojectlib.LoadManager;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认的加载更多 footer：一行文字说明加载状态。
 */
public class DefaultLoadViewHolder extends LoadViewHolder {

    private final TextView textView;

    public DefaultLoadViewHolder(Context context, ViewGroup parent) {
        super(new TextView(context));
        // Reads the view back from the base class, so this field is the same TextView that was
        // passed to super.
        textView = (TextView) getView();
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // 12dp top and bottom; at density 2 that is 24px each.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
    }

    @Override
    public void showLoading() {
        textView.setText("正在加载…");
    }

    @Override
    public void showFinish() {
        textView.setText("没有更多了");
    }

    @Override
    public void showFailure() {
        textView.setText("加载失败");
    }

    @Override
    public void showNormal() {
        textView.setText("");
    }
}
