/*
 * Lets a user whose phone number is stored under "mobile" ask for a verification code and set a
 * new pay password. The get-code button disables itself for a 60 second countdown and asks the
 * server to send a code to that number. Submitting sends the number and the typed code to
 * Login/register first. Only when that succeeds does changePayPassword post the new password with
 * the stored user id, mark "payPassword" as set and close the screen. The countdown timer is the
 * only shared state, and it is cancelled on destroy.
 */
package com.dorranor.basket.gz.Account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.utils.MessageUtil;
import com.gartarex.ksbk.baseprojectlib.utils.SharedPrefUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

public class ForgetActivity extends ToolbarActivity {

    @BindView(R.id.btn_forget_getCode)
    Button btnForgetGetCode;
    @BindView(R.id.edit_forget_code)
    EditText editForgetCode;
    @BindView(R.id.edit_forget_pwd)
    EditText editForgetPwd;
    int pageType = 1;
    /**
     * Holds the running countdown so onDestroy can cancel it; each get-code click replaces it with
     * a new one.
     */
    CountDownTimer timer;

    private void initData() {

    }

    private void setupToolbar() {
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        setTitle(R.string.forget_find_password);
    }

    private void sendVerifyCode() {
        // The code goes to the number that LoginActivity.saveUserInfo stored under "mobile";
        // nothing the user types is used. The countdown starts before this call and keeps running
        // whatever the result, so success only shows a toast.
        HttpRequest.request("order/send").addParam("to", SharedPrefUtil.getInstance(context).getString("mobile")).send(new HttpRequest.ResponseCallback() {
            @Override
            public void showError(String code, String msg) {
                MessageUtil.toast(context, msg);
            }

            @Override
            public void onData(String data) {
                MessageUtil.toast(context, R.string.security_code_send);
            }
        });
    }

    private void submitReset() {
        String code = editForgetCode.getText().toString();
        String pwd = editForgetPwd.getText().toString();
        // Both fields are required before any request is made; an empty field stops here with a
        // toast.
        if (code.isEmpty() || pwd.isEmpty()) {
            MessageUtil.toast(context, "请完整输入信息");
            return;
        }
        // The code check must succeed before the password changes: changePayPassword is called
        // only from onData, so a rejected code ends the chain with the server's message.
        HttpRequest.request("Login/register")
                .addParam("username", SharedPrefUtil.getInstance(context).getString("mobile"))
                .addParam("verify", code)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        MessageUtil.toast(context, msg);
                    }

                    @Override
                    public void onData(String data) {
                        changePayPassword();
                    }
                });
    }

    private void changePayPassword() {
        // Reads the password field again instead of taking it as a parameter, so it uses whatever
        // the field holds when the first request returns.
        String pw = editForgetPwd.getText().toString();
        HttpRequest.request("order/pay_password").addParam("user_id", CommonUtil.getUserId(context))
                .addParam("pay_pass", pw)
                .submit(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        MessageUtil.toast(context, msg);
                    }

                    @Override
                    public void onData(String data) {
                        // Records that a pay password now exists, under the same key that
                        // LoginActivity fills from the server's user data.
                        SharedPrefUtil.getInstance(context).put("payPassword", 1);
                        MessageUtil.toast(context, "修改成功");
                        finish();
                    }
                });
    }


    @OnClick({R.id.btn_forget_getCode, R.id.btn_forget_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_getCode:
                // A disabled button receives no clicks, so only one countdown runs at a time until
                // onFinish enables it again.
                btnForgetGetCode.setEnabled(false);
                btnForgetGetCode.setBackgroundResource(R.drawable.button_radius_gray_5);
                // Runs 60 seconds with a one second tick, and the label shows whole seconds left
                // by integer division: 58400 ms remaining shows 58.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnForgetGetCode.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        btnForgetGetCode.setBackgroundResource(R.drawable.button_radius_bg_5);
                        btnForgetGetCode.setEnabled(true);
                        btnForgetGetCode.setText(getResources().getString(R.string.security_code_get));
                    }
                };
                timer.start();
                sendVerifyCode();
                break;
            case R.id.btn_forget_submit:
                submitReset();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        pageType = getIntent().getIntExtra("type", 1);
        setupToolbar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they never touch the button after the activity is gone; timer is
        // still null if the code button was never pressed.
        if (timer != null) timer.cancel();
    }
}
