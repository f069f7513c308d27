/*
 * Sends a colleague-add request with no progress UI. args[0] goes out as friend alongside the
 * doctor's userid, and remark is always an empty string. The listener is notified only when the
 * result is non-null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加医生同事
 * 
 *
 */
public class AddDoctorTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private onAddDoctorFinishListener listener;
	private Doctor doctor;

	public static interface onAddDoctorFinishListener {
		void onAddDoctorFinish(ResponseResult<String> res);
	}

	public AddDoctorTask(Doctor doctor) {
		this.doctor = doctor;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ResponseResult<String> doInBackground(Object... args) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userid", doctor.getId());
		// args[0] is passed through without conversion.
		param.put("friend", args[0]);
		param.put("remark", "");

		return GalnotroHelper.requestSigle(String.class, "contacts/doctor/colleagueAdd.json",
				param, doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (listener != null && responseResult != null) {
			listener.onAddDoctorFinish(responseResult);
		}
	}

	public void setOnAddDoctorFinishListener(onAddDoctorFinishListener listener) {
		this.listener = listener;
	}
}
