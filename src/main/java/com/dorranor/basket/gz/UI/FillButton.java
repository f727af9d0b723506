/*
 * A horizontal LinearLayout whose buttons are the TextViews among its children.
 * setButtonClickListener gives all of them one shared click listener.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FillButton extends LinearLayout {

    boolean hasLine = false;
    View.OnClickListener buttonClickListener = null;

    int lineCount = 1;
    Context context;
    int padding = 0;
    boolean hasBackGround = false;

    public FillButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Covers TextView children and TextViews one level inside child ViewGroups. Deeper views, and
     * children added after this call, get no listener.
     */
    public void setButtonClickListener(OnClickListener listener) {
        buttonClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    View v2 = ((ViewGroup) v).getChildAt(j);
                    if (v2 instanceof TextView) v2.setOnClickListener(buttonClickListener);
                }
            // The shared listener receives the clicked TextView, so callers tell the buttons apart
            // by the view passed in.
            if (v instanceof TextView) v.setOnClickListener(buttonClickListener);
        }
    }

    public void setHasBackGround(boolean val) {
        hasBackGround = val;
    }

    public void setHasLine(boolean val) {
        hasLine = val;
    }

}
