/*
 * Fetches the current doctor's contact list in the background and delivers it to the listener on
 * the main thread, or null when the request fails. execute arguments are ignored and no progress
 * dialog is shown, so the caller manages any loading indicator.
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
 * 加载患者联系人列表
 *
 */
public class LoadContactListTask extends AsyncTask<String, Void, List<Contacts>> {

	public interface OnLoadContactFinishListener {
		void onLoadContactFinish(List<Contacts> result);
	}

	private OnLoadContactFinishListener listener;

	private Doctor doctor;

	public LoadContactListTask(Doctor doctor) {
		super();
		this.doctor = doctor;
	}

	public void setListener(OnLoadContactFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected List<Contacts> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<List<Contacts>> responseResult = GalnotroHelper.requestList(
				Contacts.class, "doctor/contacts/list.json", data,
				doctor.getKeys(), new ArrayList<String>(), true);
		// A failed request yields null rather than an empty list, so listeners must check for
		// null.
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(List<Contacts> result) {
		// With no listener set, the loaded list is dropped.
		if (listener != null) {
			listener.onLoadContactFinish(result);
		}
	}
}
