/*
 * Login screen. It checks that mobile and password are filled in, then runs a LoginTask whose
 * anonymous subclass, on success, stores the typed credentials and the current doctor and opens
 * MainActivity. Registration is started for a result, and when it succeeds a second login runs
 * with the mobile and password saved in the user_info preferences. An update URL from the task
 * hands off to OpenUpdateTask.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.LoginTask;
import cn.galnotro.cloud.d002.asynctask.OpenUpdateTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ToastHelper;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Package-private rather than private, so the binder in the same package can assign it.
     */
    @Bind(R.id.login_mobile)
    EditText txtMobile;
    @Bind(R.id.login_password)
    EditText txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick(View view) {
        String mobile = txtMobile.getText().toString();
        String password = txtPassword.getText().toString();
        // Only emptiness is checked; anything else about the number is left to the server.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastHelper.showToast(this, "请填写手机号码和密码");
        } else {
            newLoginTask(mobile, password).execute();
        }
    }

    @OnClick({R.id.login_register, R.id.login_reset_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_register:
                // onActivityResult matches request code 1 to detect a finished registration.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);
                break;
            case R.id.login_reset_password:
                startActivity(ResetPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 注册成功，用注册时保存的账号密码登录
            LoginTask loginTask = newLoginTask(null, null);
            loginTask.mobile = getSharedKey("user_info", "user_input_mobile");
            loginTask.password = getSharedKey("user_info", "user_input_password");
            // Fills the field with the saved number so the screen shows which account is being
            // signed in.
            txtMobile.setText(loginTask.mobile);
            loginTask.execute();
        }
    }

    private LoginTask newLoginTask(String inputMobile, String inputPassword) {
        return new LoginTask(this, inputMobile, inputPassword) {

            @Override
            public void loginPre() {
                cancel(true);
            }

            @Override
            public void loginCallback(ResponseResult<Doctor> result, String password) {
                if (result.getSuccess()) {
                    // Saved under the same keys that onActivityResult reads back; password here is
                    // the callback's argument.
                    putSharedKey("user_info", "user_input_mobile", mobile);
                    putSharedKey("user_info", "user_input_password", password);
                    setCurUser(result.getData());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("login", "success");
                    startActivity(intent);
                    finish();
                } else {
                    ToastHelper.showToast(LoginActivity.this, result.getMsg());
                }
            }

            @Override
            public void loginFinish() {
                finish();
            }

            @Override
            public void loginUpdate(String url) {
                // Update handling goes to OpenUpdateTask, and this screen closes when updateFinish
                // runs.
                new OpenUpdateTask(LoginActivity.this) {

                    @Override
                    public void updateFinish() {
                        finish();
                    }
                }.execute(url);
            }
        };
    }
}
