/*
 * Turns an EditText into a search box. The hint carries a search icon, the keyboard action is set
 * to search, and a clear icon appears at the right edge whenever the trimmed text is non-empty.
 * Tapping inside that icon's area empties the field.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dorranor.basket.gz.R;

/**
 * 带清除文本框
 */

public class ClearEditText extends EditText {
    Drawable clearDrawable;
    Context context;
    public ClearEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The image span replaces the first character of the hint string, so that string needs at
        // least one character for setSpan to succeed.
        SpannableString ss = new SpannableString(context.getString(R.string.input_search_product_key));
        ImageSpan span = new ImageSpan(context, R.drawable.search_icon2);// 用ImageSpan处理
        ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 包括0但不包括1
        setHint(ss);

        clearDrawable = getResources().getDrawable(R.drawable.deltext_icon);
        // The bounds must be set here, because setCompoundDrawables draws each drawable at the
        // bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                // Whitespace-only text counts as empty and hides the clear icon.
                if (text.length() == 0)
                    setCompoundDrawables(null, null, null, null);
                else
                    setCompoundDrawables(null, null, clearDrawable, null);

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the trimmed text is empty no icon is shown, so touches go straight to the normal
        // handling.
        if (getText().toString().trim().length() == 0) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The hit area is a strip as wide as the icon, just inside the right padding. For
                // example, with width 600, icon 40 and padding 20, a release at x > 540 clears the
                // field.
                if (event.getX() > getWidth() - clearDrawable.getMinimumWidth() - getPaddingRight()) {
                    setText("");
                    // Turning the release into a cancel keeps the base class from handling it as
                    // an ordinary tap once the text is cleared.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(event);
    }


}
