/*
 * Registers a doctor account from a mobile number, an SMS code and a password. Tapping the
 * send-code button starts a once-per-second countdown on a background Timer and sends the code
 * request. The Timer task posts messages to a main-thread Handler that redraws the button, and
 * timespan doubles as the lock that blocks a second countdown. Registration runs in RegisterTask,
 * which validates the input before the request and sends the encrypted password; on success it
 * saves the credentials, returns RESULT_OK and closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.SendCodeTask;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.PermissonUtils;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.register_moibile)
    EditText txtMobile;
    @Bind(R.id.register_password)
    EditText txtPassword;
    @Bind(R.id.register_valid_code)
    EditText txtValidCode;
    @Bind(R.id.register_send_code)
    Button btnSendCode;

    private ProssDialogHelper progressDialog;
    private Timer timer;
    /**
     * Seconds left in the countdown. The value 60 means no countdown is running, and only that
     * value lets sendCode start one.
     */
    private int timespan = 60;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        progressDialog = ProssDialogHelper.getInstance(this);
        PermissonUtils.isHaveStoragePermisson(this);
        // A daemon Timer, so it does not keep the process alive. onDestroy cancels it along with
        // any countdown that is still running.
        timer = new Timer(true);
        // Created in onCreate, so it runs on the main thread's looper and may touch btnSendCode.
        // Message what 1 shows the remaining seconds, and what 0 restores the idle text and
        // background.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    btnSendCode.setBackgroundResource(R.drawable.register_send_code_wait);
                    btnSendCode.setText(timespan + "秒后可发送");
                } else if (msg.what == 0) {
                    btnSendCode.setBackgroundResource(R.drawable.register_send_code);
                    btnSendCode.setText("发送验证码");
                }
            }

            ;
        };
    }

    @OnClick(R.id.head_back)
    public void backPrev(View view) {
        finish();
    }

    @OnClick(R.id.btn_agreenment_show)
    public void toAgreement(View view) {
        Intent intent = new Intent(this, CommonBrowse.class);
        intent.putExtra("url", "/d/agreement.shtml");
        startActivity(intent);
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClick(View view) {
        String code = txtValidCode.getText().toString();
        String mobile = txtMobile.getText().toString();
        String password = txtPassword.getText().toString();

        // The inputs are read here but checked in RegisterTask.onPreExecute, so an empty field
        // still creates a task, which then cancels itself.
        new RegisterTask(mobile, code, password).execute();
    }

    @OnClick(R.id.register_send_code)
    public void sendCode(View view) {
        String mobile = txtMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showToast(this, "请填写手机号码");
        } else if (timespan == 60) {
            // The first run is immediate, so timespan drops to 59 and the wait text appears at
            // once. The run about 59 s later reaches 0, resets timespan to 60, cancels only this
            // task and restores the button, which leaves the Timer usable for the next countdown.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timespan--;
                    if (timespan <= 0) {
                        timespan = 60;
                        this.cancel();
                        handler.sendMessage(handler.obtainMessage(0));
                    } else {
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                }
            }, 0, 1000);
            new SendCodeTask(this).execute(mobile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // An empty grantResults means the request was interrupted, and it is treated like
                // a denial. Other request codes go to the superclass.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showToast(RegisterActivity.this, "未获得权限，无法使用相关功能");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops a countdown that is still running, so its task no longer
        // posts to the handler once the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    private class RegisterTask extends AsyncTask<Object, Void, ResponseResult<String>> {

        private String mobile, code, password;

        public RegisterTask(String mobile, String code, String password) {
            this.mobile = mobile;
            this.code = code;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // The checks run in the order code, mobile, password, so only the first missing field
            // is reported.
            boolean apply = false;
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast(RegisterActivity.this, "请填写验证码");
            } else if (TextUtils.isEmpty(mobile)) {
                ToastHelper.showToast(RegisterActivity.this, "请填写手机号码");
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast(RegisterActivity.this, "请填写密码");
            } else {
                apply = true;
            }

            if (apply == false) {
                // Once the task is cancelled, AsyncTask delivers onCancelled instead of
                // onPostExecute, and the progress dialog is never shown.
                cancel(true);
            } else {
                progressDialog.show();
            }
        }

        @Override
        protected ResponseResult<String> doInBackground(Object[] params) {
            Map<String, Object> data = new HashMap<>();
            data.put("mobile", mobile);
            // The password is DES-encrypted to Base64 and then URL-encoded, because Base64 output
            // can contain the characters +, / and =.
            data.put("password", URLEncoder.encode(DESHelper.encryptToBase64(password, "YOUR_KEY_HERE")));
            data.put("validcode", code);

            return GalnotroHelper.requestSigle(String.class, "doctor/register.json", data, "YOUR_KEY_HERE", new ArrayList(), false);
        }

        @Override
        protected void onPostExecute(ResponseResult<String> result) {
            // The dismiss is guarded because the dialog is shown only in onPreExecute.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result.getSuccess()) {

                // The mobile number and an encrypted password are stored in the "user_info" group,
                // and then RESULT_OK tells the caller that registration succeeded.
                putSharedKey("user_info", "user_input_mobile", mobile);
                putSharedKey("user_info", "user_input_password", URLEncoder.encode(DESHelper.encryptToBase64(txtPassword.getText().toString(), "CHANGEME")));

                setResult(RESULT_OK);
                finish();

            } else {
                // On failure the screen stays open with the input intact and shows the server's
                // message.
                ToastHelper.showToast(RegisterActivity.this, result.getMsg());
            }
        }
    }
}
