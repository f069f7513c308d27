/*
 * Lets the current doctor pick a birth date and saves it to the server. onCreate seeds the
 * DatePicker from the cached user's birthday. Save reads the picker into selectDate and runs
 * UpdateBirthdayTask with its epoch milliseconds, which the task posts off the UI thread. On
 * success the task copies selectDate into the cached user and returns it to the caller as a
 * yyyy-MM-dd string, then closes the screen. selectDate is shared state: the click handler writes
 * it and onPostExecute reads it.
 */
package cn.galnotro.cloud.d002.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 用户中心 -基本信息 - 出生日期
 * 
 */
@SuppressLint("NewApi")
public class UsercenterBaseinfoBirthdayActivity extends BaseActivity {

	/**
	 * Cached current user from getCurUser; the task reads its id and keys, and on success the new
	 * birthday is written back to it.
	 */
	private Doctor doctor;

	// 选择的日期
	private Date selectDate;

	private ProssDialogHelper progressDialog;
	private DatePicker datePicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_baseinfo_birthday);

		progressDialog = ProssDialogHelper.getInstance(this);
		doctor = getCurUser();

		datePicker = (DatePicker) findViewById(R.id.datePicker_birthday);

		selectDate = doctor.getBirthday();
		Calendar calendarBirthday = Calendar.getInstance();
		// A user with no stored birthday opens the picker on the current date.
		if (selectDate == null) {
			selectDate = new Date(System.currentTimeMillis());
		}
		calendarBirthday.setTime(selectDate);


		// Calendar.MONTH is 0-based, as DatePicker expects, so a birthday of 15 March 1980 passes
		// 1980, 2, 15. No change listener is set, so the picker is only read when Save is pressed.
		datePicker.init(calendarBirthday.get(Calendar.YEAR), calendarBirthday.get(Calendar.MONTH), calendarBirthday.get(Calendar.DATE),null);

		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSave = (Button) findViewById(R.id.btn_save);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getInstance starts from the current time and set changes only the date fields,
				// so the value sent keeps the time of day of the click.
				Calendar calendar = Calendar.getInstance();
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				selectDate = calendar.getTime();
				new UpdateBirthdayTask().execute(selectDate.getTime());
			}
		});
	}

	/**
	 * 异步任务
	 * 
	 */
	public class UpdateBirthdayTask extends AsyncTask<Long, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Long... params) {
			Map<String, Object> data = new HashMap<String, Object>();
			// Both doctorId and userid carry the same doctor id.
			data.put("birthday", params[0]);
			data.put("doctorId", doctor.getId());
			data.put("userid", doctor.getId());
			ResponseResult<String> responseResult = GalnotroHelper.requestSigle(String.class,"doctor/update/birthday.json",data,doctor.getKeys(),new ArrayList(),false);
			return responseResult.getSuccess();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On failure the dialog is closed but nothing else happens: no message is shown and
			// the screen stays open with the picked date.
			if (success) {
				ToastHelper.showToast(UsercenterBaseinfoBirthdayActivity.this,
						"保存成功！");

				doctor.setBirthday(selectDate);
				setCurUser(doctor);

				Intent intent = new Intent();

				Bundle bundle = new Bundle();
				// The caller receives only the formatted date, for example 1980-03-15, under
				// strUpdateResult.
				bundle.putString("strUpdateResult", DateUtils
						.getFormatDate(selectDate, "yyyy-MM-dd"));
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);

				finish();

			}
		}
	}
	
	
}
