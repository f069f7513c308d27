/*
 * Lets the user edit a remark for a contact and save it remotely. onCreate reads the contact id
 * and the current remark from the launching intent and prefills the edit box. The send click trims
 * the text and starts an UpdateRemarkTask, which reports back through onRemarkFinish. On success
 * the trimmed remark goes back to the caller as the "remark" result extra and the screen closes;
 * on failure the server message is shown and the user can send again.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.UpdateRemarkTask;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

/**
 *  患者备注
 */
public class ContactRemark extends BaseActivity implements UpdateRemarkTask.onRemarkFinishListener{

    @Bind(R.id.contact_remark_title)
    TitleView title;
    @Bind(R.id.contact_remark_edit)
    EditText contactRemarkEdit;

    private UpdateRemarkTask remarkTask;
    private String id;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_remark);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        String remark = intent.getStringExtra("remark");
        // The placeholder "未填写" stands for no remark yet, so it is not copied into the box; the
        // cursor is put at the end so typing appends.
        if (!"未填写".equals(remark)) {
            contactRemarkEdit.setText(remark);
            contactRemarkEdit.setSelection(remark.length());
        }
        title.setLeftListener(new TitleView.OnTitleViewLeftClickListener() {
            @Override
            public void onTitleViewLeftClick() {
                finish();
            }
        });
    }

    @OnClick(R.id.contact_remark_send)
    public void onClick() {
        // 发送请求
        remark = contactRemarkEdit.getText().toString();
        // The trimmed value stays in the field so onRemarkFinish returns exactly the text that was
        // sent.
        remark = remark.trim();
        setRemarkTask(id, remark);
    }

    // 修改备注
    public void setRemarkTask(String markDoctorId, String remark) {
        // A new task is built on each click, since an AsyncTask instance can be executed only
        // once.
        remarkTask = new UpdateRemarkTask(getCurUser());
        remarkTask.setOnRemarkFinishListener(this);
        remarkTask.execute(markDoctorId, remark);
    }

    @Override
    public void onRemarkFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            ToastHelper.showToast(ContactRemark.this, "保存成功");
            Intent intent = new Intent();
            intent.putExtra("remark",remark);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            ToastHelper.showToast(ContactRemark.this, responseResult.getMsg());
        }
    }
}
