/*
 * Full-screen chooser with save and cancel buttons that reports the choice through its activity
 * result. Save finishes with RESULT_OK and an empty Intent. Cancel, or a touch anywhere outside
 * the buttons, finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dorranor.basket.gz.Fragment_My;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorranor.basket.gz.R;

public class BottomDialogActivity extends Activity implements View.OnClickListener {
    private Button savePicButton,saveCancelButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_pic:
                // The Intent carries no extras; the caller acts on the result code alone.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.save_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_dialog);
        // Stretching the window to the whole screen means taps beside the buttons land in this
        // activity and reach onTouchEvent.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTitle("");
        savePicButton = findViewById(R.id.save_pic);
        saveCancelButton = findViewById(R.id.save_cancel);

        saveCancelButton.setOnClickListener(this);
        savePicButton.setOnClickListener(this);


    }


    // 点击空白区，结束Activity
    @Override
    public boolean onTouchEvent( MotionEvent event)
    {
        finish();
        // Returning true consumes the event, which has already closed the screen without a result.
        return true ;
    }
}
