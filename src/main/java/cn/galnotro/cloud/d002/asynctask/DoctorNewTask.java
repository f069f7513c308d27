/*
 * Fetches a doctor's new-colleague contacts from contacts/doctor/newColleagueList.json in the
 * background and passes the list to the listener on the UI thread.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorNewTask extends AsyncTask<Object, Void, List<Contacts>> {

	public interface OnDoctorNewFinishListener {
		public void onDoctorNewFinish(List<Contacts> data);
	}

	private OnDoctorNewFinishListener listener;

	private Doctor doctor;

	/**
	 * The doctor supplies both the user id sent with the request and the keys passed to the
	 * helper.
	 */
	public DoctorNewTask(Doctor doctor) {
		super();
		this.doctor = doctor;
	}

	public void setListener(OnDoctorNewFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<Contacts> doInBackground(Object[] params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<List<Contacts>> responseResult = GalnotroHelper.requestList(
				Contacts.class, "contacts/doctor/newColleagueList.json", data,
				doctor.getKeys(), null, true);
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(List<Contacts> result) {
		// The listener is skipped when none is set or when the request failed and returned null,
		// so a failure produces no callback at all.
		if (listener != null && result != null) {
			listener.onDoctorNewFinish(result);
		}
	}
}
