/*
 * Screen for setting or changing the six-character wallet password. The "pay" intent extra picks
 * the mode once in onCreate: 0, the default, creates a first password with only the new and
 * confirm fields, and any other value changes it and also shows the old-password field. The submit
 * button calls the matching method, which checks the input locally, sends one request and closes
 * the screen on success. Setting a password stores the same "payPassword" flag that PayManager
 * reads to choose its dialog.
 */
package com.dorranor.basket.shop.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.util.SharedPreferencesUtil;
import com.gartarex.ksbk.baseprojectlib.util.ToastUtil;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;
import com.dorranor.basket.gz.Util.HttpRequest;

public class ResetPayPwdActivity extends ToolbarActivity {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button submitButton;
    /**
     * Mode taken from the "pay" extra. It is read in onCreate before initViews, which uses it to
     * pick the title and field visibility.
     */
    int payMode = 0;


    private void submitSetPayPassword() {
        String newPwd=newPwdEdit.getText().toString().trim();
        String confirmPwd=confirmPwdEdit.getText().toString().trim();
        // Trimmed input must be exactly six characters. This also rejects an empty field: for
        // example, "  " trims to length 0.
        if(newPwd.length()!=6){
            ToastUtil.show(context,R.string.reset_pay_length_hint);
            return;
        }
         if(!newPwd.equals(confirmPwd)){
             ToastUtil.show(context,R.string.passwd_notsame);
             return;
         }

        HttpRequest.request("order/pay_password")
                .addParam("userId", CommonUtil.getUserId(context))
                .addParam("payPwd",confirmPwd)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(context,msg);
                    }

                    @Override
                    public void onData(String data) {
                        // Flag 1 makes PayManager.showPayDialog open the payment dialog instead of
                        // the setup one.
                        SharedPreferencesUtil.getInstance(context).put("payPassword", 1);
                        ToastUtil.show(context, R.string.set_success);
                        finish();
                    }
                });

    }

    private void initData() {

    }

    private void initViews() {
        oldPwdEdit = findViewById(R.id.edit_modify_old);
        newPwdEdit = findViewById(R.id.edit_modify_new);
        confirmPwdEdit = findViewById(R.id.edit_modify_reNew);
        submitButton = findViewById(R.id.btn_modify_submit);


        // Setting mode hides the old-password field because no old password exists yet.
        if (payMode == 0){
            setTitle(R.string.set_payPwd);
            oldPwdEdit.setVisibility(View.GONE);

        }else {
            setTitle(R.string.resetPasswd);
        }

    }

    private void submitResetPassword() {
        String newPwd=newPwdEdit.getText().toString().trim();
        String confirmPwd=confirmPwdEdit.getText().toString().trim();
        String oldPwd=oldPwdEdit.getText().toString().trim();

        // All three fields are required here, and the old one is visible only in this mode.
        if(newPwd.isEmpty()||confirmPwd.isEmpty()||oldPwd.isEmpty()){
            ToastUtil.show(context,R.string.can_not_empty);
            return;
        }

        if(newPwd.length()!=6){
            ToastUtil.show(context,R.string.reset_pay_length_hint);
            return;
        }
        if(!newPwd.equals(confirmPwd)){
            ToastUtil.show(context,R.string.passwd_notsame);
            return;
        }

        HttpRequest.request("重置密码")
                .addParam("userId", CommonUtil.getUserId(context))
                .addParam("oldPwd",oldPwd)
                .addParam("newPwd",newPwd)
                .addParam("confirmPwd",newPwd)
                .send(new HttpRequest.ResponseCallback() {
                    @Override
                    public void showError(String code, String msg) {
                        super.showError(code, msg);
                        ToastUtil.show(context,msg);
                    }

                    @Override
                    public void onData(String data) {
                        // A change leaves the "payPassword" flag as it is, since a password
                        // already exists.
                        ToastUtil.show(context, R.string.personal_modify_success);
                        finish();
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd);
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        payMode = getIntent().getIntExtra("pay",0);
        initViews();
        initData();
        // The listener is attached after initViews so that submitButton has already been found.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (payMode==0){
                    submitSetPayPassword();
                }else {
                    submitResetPassword();
                }

            }
        });
    }
}
