/*
 * Lets the current user send free-text feedback. Tapping send reads the text box, and if it holds
 * any text, AsyncTaskFeedback shows a progress dialog and posts the text to "feedback/add.json"
 * off the UI thread. On success it shows a thank-you toast and closes the screen. On failure the
 * dialog is dismissed and the screen stays open with the text still in the box, so the user can
 * send again.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsercenterHelpFeedbackActivity extends BaseActivity {

    @Bind(R.id.btn_help_feedback_send)
    protected Button btn_help_feedback_send;

    private ProssDialogHelper progressDialog;

    private Doctor doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_help_feedback);
        progressDialog = ProssDialogHelper.getInstance(this);
        doctor = getCurUser();

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_help_feedback_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text box is looked up on each tap rather than held in a field, so each send
                // reads the text as it stands at that moment.
                EditText editText_help_feedback_content = (EditText) findViewById(R.id.editText_help_feedback_content);
                String strFeedbackContent = editText_help_feedback_content.getText().toString();

                // An empty box (length zero) sends nothing and shows no message. A box holding
                // only spaces is not empty to TextUtils, so it is sent.
                if (!TextUtils.isEmpty(strFeedbackContent)) {
                    new AsyncTaskFeedback().execute(strFeedbackContent);
                }
            }
        });

    }

    public class AsyncTaskFeedback extends AsyncTask<String,Integer,Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The body holds the feedback text, a fixed owner value of 1 and the user's id. The
            // user's keys go to the request call separately, alongside an empty list.
            Map<String, Object > data = new HashMap<>();
            data.put("feedback", params[0]);
            data.put("owner", 1);
            data.put("userid", doctor.getId());

            String signKey = doctor.getKeys();
            List<String> noEncodeParams = new ArrayList<String>();
            ResponseResult<String> responseResult = GalnotroHelper.requestSigle(String.class, "feedback/add.json",data,signKey,noEncodeParams,false);
                // The response's success flag alone decides the outcome; any data it carries is
                // ignored.
                return responseResult.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Dismissed before the success check, so the dialog also closes when sending fails.
            if(progressDialog.isShowing()){progressDialog.dismiss();}

            if (result) {
                ToastHelper.showToast(UsercenterHelpFeedbackActivity.this, "发送成功，感谢您的反馈！");
                UsercenterHelpFeedbackActivity.this.finish();
            }
        }
    }


}
