/*
 * Lets the current doctor edit their practice-experience text and save it to the server. onCreate
 * fills the field with the stored value, and Save starts UpdatePractExpTask, which shows a
 * progress dialog, posts the text with the doctor's id and reports success. On success it updates
 * the cached user, returns the new text as "strUpdateResult" with RESULT_OK, and closes; on
 * failure the screen stays open with no message.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

//执业经历
public class UsercenterBaseinfoPractexpActivity extends BaseActivity {

	private Doctor doctor;
	private EditText editTextPractExp;
	/**
	 * Last text read from the field; onPostExecute saves and returns this value, not the task
	 * parameter.
	 */
	private String strPractExp;
	private ProssDialogHelper progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_baseinfo_practexp);
		doctor = getCurUser();
		progressDialog = ProssDialogHelper.getInstance(this);
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		strPractExp = doctor.getPractExp();
		editTextPractExp = (EditText) findViewById(R.id.editText);
		if (!StringHelper.isEmpty(strPractExp)) {
			editTextPractExp.setText(strPractExp);
			// Puts the cursor after the existing text.
			editTextPractExp.setSelection(strPractExp.length());
		}
		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strPractExp = editTextPractExp.getText().toString();
				// Empty input sends nothing and shows no message.
				if (!TextUtils.isEmpty(strPractExp)) {
					new UpdatePractExpTask().execute(new String[] { strPractExp });
				}
			}
		});
	}

	public class UpdatePractExpTask extends AsyncTask<String, Integer, Boolean> {

		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
            Map<String, Object> data = new HashMap<>();
            data.put("practExp", params[0]);
            // The doctor's id is sent under both "doctorId" and "userid".
            data.put("doctorId", doctor.getId());
            data.put("userid", doctor.getId());
            ResponseResult<String> responseResult = GalnotroHelper.requestSigle(String.class, "doctor/update/practExp.json", data, doctor.getKeys(), null, false);
            return responseResult.getSuccess();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Dismisses only if the dialog is still showing.
			if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			if (success) {
				ToastHelper.showToast(UsercenterBaseinfoPractexpActivity.this, "保存成功！");
				// The cached user changes only after the server reports success, so a failed save
				// leaves it untouched.
				doctor.setPractExp(strPractExp);
                setCurUser(doctor);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("strUpdateResult", strPractExp);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
