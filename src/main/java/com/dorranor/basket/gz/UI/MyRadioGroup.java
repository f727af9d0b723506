/*
 * LinearLayout that, once inflated, walks its whole child tree and gives every RadioButton,
 * however deeply nested, one shared listener. That listener keeps checkedId as the single checked
 * id, unchecks the previously checked button, and then notifies the group listener. Buttons added
 * after inflation are never bound.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：布局里任意层级的 RadioButton 互斥选中，选中变化时回调
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Stays NO_ID until a button that is checked in the layout, or one the user checks, sets it.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener checkedChangeListener;

    private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, including the one fired when the old button is unchecked
            // below, so each change is reported once; re-checking the current button is ignored
            // too.
            if (!isChecked || buttonView.getId() == checkedId) return;
            // findViewById searches the whole subtree, which matches the recursive binding; if ids
            // repeat, it returns the first match.
            View old = findViewById(checkedId);
            checkedId = buttonView.getId();
            if (old instanceof RadioButton) ((RadioButton) old).setChecked(false);
            if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(MyRadioGroup.this, checkedId);
        }
    };

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // A button checked in the layout is recorded without calling the group listener.
                if (((RadioButton) child).isChecked()) checkedId = child.getId();
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
