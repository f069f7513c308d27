/*
 * Sends a request to add a contact. The contact id is args[0], posted with the doctor's userid to
 * doctor/contacts/add.json. A progress dialog is shown for the duration of the request. On
 * completion the dialog is dismissed first, then the listener is notified.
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
 * 添加联系人任务
 *
 */
public class AddContactTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private onAddContactFinishListener listener;
	private ProssDialogHelper progressDialog;
	private Doctor doctor;

	public static interface onAddContactFinishListener {
		void onAddContactFinish(ResponseResult<String> res);
	}

	public AddContactTask(Context context, Doctor doctor) {
		this.progressDialog = ProssDialogHelper.getInstance(context);
		this.doctor = doctor;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected ResponseResult<String> doInBackground(Object... args) {
		Map<String, Object> param = new HashMap<String, Object>();
		// args[0] is placed into the map as given, without conversion, because the task takes
		// Object arguments.
		param.put("contactsId", args[0]);
		param.put("userid", doctor.getId());

		return GalnotroHelper.requestSigle(String.class, "doctor/contacts/add.json", param,
				doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The listener is called only for a non-null result, so the caller gets no callback when
		// the request returns nothing.
		if (listener != null && responseResult != null) {
			listener.onAddContactFinish(responseResult);
		}
	}

	public void setOnAddContactFinishListener(onAddContactFinishListener listener) {
		this.listener = listener;
	}
}
