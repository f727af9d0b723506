/*
 * First registration step: collects a phone number and an SMS verification code, regroups the
 * number with spaces as the user types, and sends the pair to the server. Tapping get-verification
 * checks the number, starts a 60-second countdown on that button and requests a code. Tapping next
 * checks both fields and posts them to Login/register, opening RegisterActivity2 with the number
 * on success. Each click on a listened view also restyles the phone field's border. The screen
 * finishes when the "activity_finish_broadcast" action arrives, which the later steps send.
 */
package com.dorranor.basket.gz.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.StringUtil;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.HttpRequest;

public class RegisterActivity extends ToolbarActivity implements View.OnClickListener {
    private EditText telephoneEdit, verificationEdit;
    private Button getVerificationButton,nextButton;
    private LinearLayout registerLayout;
    private String qqNo,wxNo;
    /**
     * Kept so onDestroy can cancel a running countdown; replaced each time a code is requested.
     */
    private CountDownTimer timer;


    /**
     * Posts the digits-only number and the code to Login/register. On success the number goes to
     * RegisterActivity2 as the "mobile" extra, which that screen sends as the username when the
     * password is set. On failure only the server's message is shown.
     */
    private void register(final String phone, String code){
        HttpRequest.request("Login/register")
                .addParam("username",phone)
                .addParam("verify",code)
                .enqueue(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String error_code, String error_desc) {
                        ToastUtil.show(context,error_desc);
                    }

                    @Override
                    public void onData(String data) {
                        startActivity(new Intent(context, RegisterActivity2.class).putExtra("mobile",phone));
                    }
                });
    }
    /**
     * The caller has already started the countdown, so an error here leaves the button disabled
     * until the timer finishes.
     */
    private void sendVerificationCode(String mobile){
        HttpRequest.request("Login/send")
                .addParam("to",mobile)
                .enqueue(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String error_code, String error_desc) {
                        ToastUtil.show(context,error_desc);
                    }
                    @Override
                    public void onData(String data) {
                        ToastUtil.show(context,R.string.security_code_send);
                    }
                });
    }
    /**
     * Must run after setContentView, because every findViewById here searches the layout set in
     * onCreate.
     */
    private void initViews() {
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        setTitle(R.string.register);
        telephoneEdit = findViewById(R.id.register_telephone);
        verificationEdit = findViewById(R.id.register_verification);
        getVerificationButton = findViewById(R.id.register_get_verification);
        nextButton = findViewById(R.id.register_next);
        registerLayout=findViewById(R.id.registerLay);
        telephoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so formatting runs only for
                // single-key typing or deletion. The setText calls below replace the whole text
                // and re-enter here with count equal to the new length (at least 3), so the
                // formatting does not loop.
                if (count == 1 || count == 0){
                    // Spaces are stripped first so the number is regrouped from raw digits each
                    // time, whatever the user deleted.
                    String digits = telephoneEdit.getText().toString().replace(" ", "");
                    // Removes a dangling separator. Deleting the fourth digit of "138 4" leaves
                    // "138 ", which is four characters but three digits, so the text becomes
                    // "138".
                    if (digits.length() <= 3 && s.toString().length()==4) telephoneEdit.setText(digits);
                    // Four to seven digits are grouped as 3 plus the rest, e.g. "13812" becomes
                    // "138 12".
                    if (digits.length() > 3 && digits.length() < 8)
                        telephoneEdit.setText(digits.substring(0, 3) + " " + digits.substring(3, digits.length()));
                    // Eight or more digits are grouped 3+4+rest, e.g. "13812345678" becomes "138
                    // 1234 5678"; digits beyond eleven stay in the last group.
                    if (digits.length() > 7)
                        telephoneEdit.setText(digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7, digits.length()));
                    // setText moves the cursor to the start, so it is put back at the end to let
                    // typing continue.
                    telephoneEdit.setSelection(telephoneEdit.getText().toString().length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    private void submitRegistration() {
        // Spaces inserted by the formatter are removed so the regex and the server see bare
        // digits.
        String phone = telephoneEdit.getText().toString().trim().replace(" ","");
        String verification = verificationEdit.getText().toString().trim();
        // The empty check comes first. The number must then be 11 digits: a 1, then a digit from 3
        // to 9, then nine more. For example, 13812345678 passes and 12812345678 fails.
        if (StringUtil.isEmpty(phone, verification)) ToastUtil.show(context, R.string.can_not_empty);
        else if(!phone.matches("^1[3-9]\\d{9}$")) ToastUtil.show(context, R.string.phone_mistake);
        else register(phone,verification);
    }
    @Override
    public void onClick(final View v) {
        // This first switch only styles the phone field. A click on the field itself resets it to
        // the neutral border; a click on any other listened view shows the correct or error
        // border.
        switch (v.getId()) {
            case R.id.register_telephone:
                telephoneEdit.setBackgroundResource(R.drawable.edit_radius_normal);
                break;
            default:
                if(telephoneEdit.getText().toString().replace(" ","").matches("^1[3-9]\\d{9}$"))
                    telephoneEdit.setBackgroundResource(R.drawable.edit_radius_correct);
                else
                    telephoneEdit.setBackgroundResource(R.drawable.edit_radius_error);
                break;
        }
        // The second switch acts on the click; the number is read again without spaces for the
        // request.
        final String mobile =  telephoneEdit.getText().toString().replace(" ","");
        switch (v.getId()) {
            case R.id.register_get_verification:
                if (StringUtil.isEmpty(mobile)) ToastUtil.show(context, R.string.phone_hint);//手机号码不能为空
                else {
                    // 判断手机号格式是否正确
                    if (mobile.matches("^1[3-9]\\d{9}$")) {
                        // Disabling the button before the request stops repeated taps from
                        // starting overlapping timers or sending several codes.
                        getVerificationButton.setEnabled(false);
                        getVerificationButton.setBackgroundResource(R.drawable.button_radius_gray_5);
                        // The timer runs 60000 ms with 1000 ms ticks. The label shows whole
                        // seconds left by integer division, e.g. 59400 ms shows "59".
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getVerificationButton.setText(String.valueOf(millisUntilFinished / 1000));
                            }
                            @Override
                            public void onFinish() {
                                // Restores the normal background, re-enables the button and puts
                                // back the original label.
                                getVerificationButton.setBackgroundResource(R.drawable.button_radius_bg_5);
                                getVerificationButton.setEnabled(true);
                                getVerificationButton.setText(getResources().getString(R.string.security_code_get));
                            }
                        }.start();
                        sendVerificationCode(mobile);
                    } else
                        ToastUtil.show(context, R.string.phone_mistake);//手机号码输入错误
                }
                break;
            case R.id.register_next:
                submitRegistration();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        qqNo= getIntent().getStringExtra("qqNo");
        wxNo= getIntent().getStringExtra("wxNo");
        initViews();
        // The layout and the code field get this listener only so that clicks on them run the
        // border check in onClick's first switch.
        nextButton.setOnClickListener(this);
        getVerificationButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        telephoneEdit.setOnClickListener(this);
        verificationEdit.setOnClickListener(this);
    }



    /**
     * Finishes this screen when a later step broadcasts "activity_finish_broadcast", for example
     * after the address is saved in RegisterActivity4.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart. The timer is cancelled so its callbacks stop
        // touching the destroyed button.
        unregisterReceiver(finishReceiver);
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter("activity_finish_broadcast");//动态注册广播接收器
        registerReceiver(finishReceiver, intentFilter);
    }
}
