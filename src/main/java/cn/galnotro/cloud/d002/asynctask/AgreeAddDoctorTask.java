/*
 * Accepts a contact by posting to the same endpoint with the same keys as AddContactTask: the
 * doctor's userid and contactsId from params[0]. A progress dialog is shown while the request
 * runs. It is hidden before the listener is called, and the listener is called only for a non-null
 * result.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 同意添加
 * 
 *
 */
public class AgreeAddDoctorTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private onAgreeAddDoctorFinishListener listener;
	private ProssDialogHelper dialog;
	private Doctor doctor;

	public static interface onAgreeAddDoctorFinishListener {
		void onAgreeAddDoctorFinish(ResponseResult<String> responseResult);
	}

	public AgreeAddDoctorTask(Context context, Doctor doctor) {
		this.doctor = doctor;
		this.dialog = ProssDialogHelper.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected ResponseResult<String> doInBackground(Object... params) {

		Map<String, Object> para = new HashMap<String, Object>();
		para.put("userid", doctor.getId());
		para.put("contactsId", params[0]);
		return GalnotroHelper.requestSigle(String.class, "doctor/contacts/add.json", para,
				doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (dialog.isShowing()) {
			// The dialog is only hidden here, through hide() rather than dismiss().
			dialog.hide();
		}
		if (listener != null && responseResult != null) {
			listener.onAgreeAddDoctorFinish(responseResult);
		}
	}

	public void setOnAgreeAddDoctorFinishListener(onAgreeAddDoctorFinishListener listener) {
		this.listener = listener;
	}
}
