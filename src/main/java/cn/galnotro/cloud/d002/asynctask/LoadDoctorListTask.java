/*
 * Fetches a list of Contacts from contacts/doctor/list.json for the current doctor and passes it
 * to the listener on the main thread. It matches LoadContactListTask step for step except for the
 * endpoint and the listener type. execute arguments are unused and there is no progress dialog.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载同事列表
 *
 */
public class LoadDoctorListTask extends AsyncTask<String, Void, List<Contacts>> {

	public interface OnLoadDoctorFinishListener {
		void onLoadDoctorFinish(List<Contacts> result);
	}

	private OnLoadDoctorFinishListener listener;

	private Doctor doctor;

	public LoadDoctorListTask(Doctor doctor) {
		super();
		this.doctor = doctor;
	}

	public void setListener(OnLoadDoctorFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<Contacts> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<List<Contacts>> responseResult = GalnotroHelper.requestList(
				Contacts.class, "contacts/doctor/list.json", data,
				doctor.getKeys(), new ArrayList<String>(), true);
		// Null on failure; onPostExecute forwards it unchanged, so the listener must handle null.
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(List<Contacts> result) {
		if (listener != null) {
			listener.onLoadDoctorFinish(result);
		}
	}
}
