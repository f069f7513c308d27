/*
 * Settings screen that wires five rows to actions. Password change and version info open other
 * screens directly. About and agreement fetch a page address in the background and open it in
 * CommonBrowse. Quit runs QuitTask; on success it clears the stored login, closes the chat client
 * and restarts at the login screen. onCreate registers this activity as click listener on each
 * row, onClick dispatches by view id, and the task callbacks finish each action.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.QuitTask;
import cn.galnotro.cloud.d002.asynctask.UserAboutTask;
import cn.galnotro.cloud.d002.asynctask.UserAgreementTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

/**
 * 设置：修改密码、关于我们、服务协议、版本信息、退出登录
 */
public class UsercenterSetActivity extends BaseActivity implements View.OnClickListener,
        TitleView.OnTitleViewLeftClickListener, UserAboutTask.LoadUserAboutListener,
        UserAgreementTask.LoadUserAgreementListener, QuitTask.quitListener {

    /**
     * Current user, handed to every background task started from this screen.
     */
    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_set);
        doctor = getCurUser();
        ((TitleView) findViewById(R.id.usercenter_set_title)).setLeftListener(this);
        findViewById(R.id.item_set_password).setOnClickListener(this);
        findViewById(R.id.item_set_about).setOnClickListener(this);
        findViewById(R.id.item_set_agreement).setOnClickListener(this);
        findViewById(R.id.item_set_version).setOnClickListener(this);
        findViewById(R.id.btn_set_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_set_password:
                startActivity(UsercenterSetPasswordActivity.class);
                break;
            case R.id.item_set_about:
                // A new task is built on each click because an AsyncTask instance can be executed
                // only once.
                new UserAboutTask(doctor, this).execute();
                break;
            case R.id.item_set_agreement:
                new UserAgreementTask(doctor, this).execute();
                break;
            case R.id.item_set_version:
                startActivity(UsercenterSetAboutActivity.class);
                break;
            case R.id.btn_set_quit:
                // 构造时生成新的设备号，解除推送绑定
                QuitTask quitTask = new QuitTask(doctor);
                quitTask.setQuitListener(this);
                quitTask.execute();
                break;
        }
    }

    /**
     * 关于我们：返回页面地址
     */
    @Override
    public void onLoadUserAboutFinish(String about) {
        openPage(about);
    }

    /**
     * 服务协议：返回页面地址
     */
    @Override
    public void onLoadUserAgreementFinish(String article) {
        openPage(article);
    }

    /**
     * Shared by the about and agreement callbacks; a null or empty address shows a failure toast
     * instead of opening the browser page.
     */
    private void openPage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast(this, "获取数据失败");
            return;
        }
        Intent intent = new Intent(this, CommonBrowse.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onQuitFinish(Boolean result) {
        if (!result) {
            ToastHelper.showToast(this, "退出失败");
            return;
        }
        // Login flag, stored user and saved password are removed before leaving, so a later launch
        // does not restore the session.
        SharedHelper.setLogin(this, false);
        removeSharedKey("user_info", "user");
        removeSharedKey("user_info", "user_input_password");
        // Closes the chat client's connection; no completion callback is passed.
        ChatClientManager.getInstance().close(null);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the login
        // screen cannot return to these logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }
}
