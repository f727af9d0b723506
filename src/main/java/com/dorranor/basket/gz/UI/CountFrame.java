/*
 * A quantity picker with minus and plus buttons around an editable number that is kept between
 * minNumber and maxNumber. Every change passes through the text watcher, whether it is typed,
 * comes from a button or comes from setNumber. The watcher clamps or resets the text, updates
 * number and notifies the listener. The buttons only step number and write it back as text.
 */
package com.dorranor.basket.gz.UI;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartarex.ksbk.baseprojectlib.util.CommonUtil;
import com.dorranor.basket.gz.R;

/**
 * 加减号控件
 */

public class CountFrame extends LinearLayout {
    /**
     * The current quantity. The text watcher keeps it in step with the field's text.
     */
    int number = 1;
    int maxNumber = Integer.MAX_VALUE;
    int minNumber = 1;
    Context context;
    OnNumChangeListener numChangeListener;

    EditText numberEdit;
    ImageView reduceView;
    ImageView addView;

    public CountFrame(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CountFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view itself (attach true), so the three child views can be
        // found directly.
        LayoutInflater.from(context).inflate(R.layout.count_frame, this, true);

        reduceView = findViewById(R.id.reduce);
        addView = findViewById(R.id.add);
        numberEdit = findViewById(R.id.number);

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text is reset to the minimum. The return still runs the finally block,
                    // so the listener still hears about the change.
                    if (editable.toString().equals("")) {
                        number = minNumber;
                        editable.replace(0, editable.length(), minNumber + "");
                        return;
                    } else if (Integer.parseInt(editable.toString()) < minNumber) {
                        CommonUtil.showToast(context, "最小起购数量为" + minNumber);
                        editable.replace(0, editable.length(), minNumber + "");
                    } else if (Integer.parseInt(editable.toString()) > maxNumber) {
                        editable.replace(0, editable.length(), maxNumber + "");
                    }
                    number = Integer.parseInt(editable.toString());
                } catch (NumberFormatException ex) {
                    CommonUtil.logException(ex);
                    number = minNumber;
                    editable.replace(0, editable.length(), minNumber + "");
                } finally {
                    if (numChangeListener != null) numChangeListener.onNumberChanged(number);
                }
            }
        });

        reduceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the minimum the count stays where it is and a toast shows the minimum
                // instead.
                if (number == minNumber)
                    CommonUtil.showToast(context, "最小起购数量为" + minNumber);
                else {
                    number--;
                    numberEdit.setText(String.valueOf(number));
                }
            }
        });

        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The maximum is applied by the watcher when the text is set. For example, with
                // max 5 and number 5, a tap writes "6", the watcher replaces it with "5", and
                // number ends at 5.
                number++;
                numberEdit.setText(String.valueOf(number));
            }
        });

    }

    public void setMaxNumber(int maxNumber) {
        // A maximum below the minimum is raised to the minimum. A current number above the new
        // maximum is lowered to it through setNumber.
        if (maxNumber < minNumber) maxNumber = minNumber;
        this.maxNumber = maxNumber;
        if (number > maxNumber) setNumber(maxNumber);
    }

    public void setMinNumber(int minNumber) {
        // A minimum above the maximum is lowered to the maximum. A current number below the new
        // minimum is raised to it through setNumber.
        if (minNumber > maxNumber) minNumber = maxNumber;
        this.minNumber = minNumber;
        if (number < minNumber) setNumber(minNumber);
    }

    public void setNumber(int number) {
        // The text watcher then checks the value. setNumber(0) with minimum 1 shows the toast and
        // ends with "1" in the text and in number.
        this.number = number;
        numberEdit.setText(String.valueOf(number));
    }

    public int getNumber() {
        return number;
    }

    public void setNumChange(OnNumChangeListener listener) {
        numChangeListener = listener;
    }

    public interface OnNumChangeListener {
        void onNumberChanged(int num);
    }
}
