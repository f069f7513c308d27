/*
 * Edits the current doctor's specialty text and saves it to the server. onCreate fills the
 * EditText from the cached user, and Save sends the typed text through UpdateGoodAtTask, which
 * posts it off the UI thread. On success the cached user is updated and the text is returned to
 * the caller under strUpdateResult before the activity closes. On failure a toast is shown and the
 * screen stays open.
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

/**
 * 
 * 用户中心 -基本信息 - 擅长
 * 
 */
public class UsercenterBaseinfoGoodatActivity extends BaseActivity {

	private Doctor doctor;
	// 擅长
	private String strGoodAt;

	private ProssDialogHelper progressDialog;
	private EditText editTextGoodAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_baseinfo_goodat);

		doctor = getCurUser();
		progressDialog = ProssDialogHelper.getInstance(this);

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		strGoodAt = doctor.getGoodAt();

		editTextGoodAt = (EditText) findViewById(R.id.editText);

		// When the stored text is empty the field stays blank; otherwise the cursor goes after the
		// prefilled text so typing appends to it.
		if (!StringHelper.isEmpty(strGoodAt)) {
			editTextGoodAt.setText(strGoodAt);
			editTextGoodAt.setSelection(strGoodAt.length());
		}

		Button btnSave = (Button) findViewById(R.id.btn_save);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// strGoodAt is overwritten here and read again in onPostExecute, so the value
				// stored locally is the text as it was at click time.
				strGoodAt = editTextGoodAt.getText().toString();
				// Empty input is ignored silently: no request is sent and no message is shown.
				if (!TextUtils.isEmpty(strGoodAt)) {
					new UpdateGoodAtTask().execute(strGoodAt);
				}
			}
		});
	}

	/**
	 * 异步任务
	 * 
	 */
	public class UpdateGoodAtTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("goodAt", params[0]);
			// Both doctorId and userid carry the same doctor id.
			data.put("doctorId", doctor.getId());
			data.put("userid", doctor.getId());
			ResponseResult<String> responseResult = GalnotroHelper.requestSigle(String.class,"doctor/update/goodAt.json",data,doctor.getKeys(),null,false);
			return responseResult.getSuccess();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (success) {
				ToastHelper
						.showToast(UsercenterBaseinfoGoodatActivity.this,
								"保存成功！");

				// The cached user is updated only after the server reports success, so it stays in
				// step with what was saved.
				doctor.setGoodAt(strGoodAt);
				setCurUser(doctor);

				Intent intent = new Intent();

				Bundle bundle = new Bundle();
				bundle.putString("strUpdateResult", strGoodAt);
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);

				finish();

			}else{
				ToastHelper.showToast(UsercenterBaseinfoGoodatActivity.this,
								"保存失败！");
			}
		}
	}
}
