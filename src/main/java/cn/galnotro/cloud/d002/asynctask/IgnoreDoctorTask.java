/*
 * Sends a contacts/disagree.json request for one contact id on behalf of the given doctor off the
 * main thread, showing a ProssDialogHelper dialog meanwhile. The Object parameter type lets
 * execute receive an id that is not a String. When the outcome is non-null, it goes to the
 * listener set by setOnIgnoreDoctorFinishListener.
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

public class IgnoreDoctorTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	public interface onIgnoreDoctorFinishListener {
		public void onIgnoreDoctorFinish(ResponseResult<String> responseResult);
	}

	private onIgnoreDoctorFinishListener listener;

	private ProssDialogHelper dialog;

	private Doctor doctor;

	public IgnoreDoctorTask() {
	}

	public IgnoreDoctorTask(Context context, Doctor doctor) {
		super();
		this.doctor = doctor;
		this.dialog = ProssDialogHelper.getInstance(context);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected ResponseResult<String> doInBackground(Object[] params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", this.doctor.getId());
		// Only params[0] is read, so one argument is required and any extra arguments are ignored.
		data.put("contactId", params[0]);
		return GalnotroHelper.requestSigle(
				String.class, "contacts/disagree.json", data,
				this.doctor.getKeys(), new ArrayList(), false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		// The dialog is hidden rather than dismissed, as in CallTask. The listener is called only
		// with a non-null result.
		if (dialog.isShowing()) {
			dialog.hide();
		}
		if (listener != null && responseResult != null) {
			listener.onIgnoreDoctorFinish(responseResult);
		}
	}

	public void setOnIgnoreDoctorFinishListener(
			onIgnoreDoctorFinishListener listener) {
		this.listener = listener;
	}

}
