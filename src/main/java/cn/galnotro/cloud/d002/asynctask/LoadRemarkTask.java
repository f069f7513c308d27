/*
 * Fetches a single Contacts record for a doctor and member pair from doctor/contacts/getOne.json.
 * It delivers the record to the listener on the main thread, or null if the request fails. Unlike
 * the other tasks, it takes the doctor id and keys as plain strings instead of a Doctor, so
 * callers pass them explicitly.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载患者备注和分组
 *
 */
public class LoadRemarkTask extends AsyncTask<Void, Void, Contacts> {

	public interface onLoadRemarkFinishListener {
		void onLoadRemarkFinish(Contacts result);
	}

	private onLoadRemarkFinishListener listener;
	private String doctorId;
	private String memberId;
	private String keys;

	public LoadRemarkTask(String doctorId, String memberId, String keys) {
		this.doctorId = doctorId;
		this.memberId = memberId;
		this.keys = keys;
	}

	@Override
	protected Contacts doInBackground(Void... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		// The doctor id goes out as userid.
		data.put("userid", doctorId);
		data.put("memberId", memberId);
		ResponseResult<Contacts> responseResult = GalnotroHelper.requestSigle(
				Contacts.class, "doctor/contacts/getOne.json", data, keys,
				new ArrayList<String>(), true);
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(Contacts result) {
		// Without a listener, the result is dropped.
		if (listener != null) {
			listener.onLoadRemarkFinish(result);
		}
	}

	public void setOnLoadRemarkFinishListener(onLoadRemarkFinishListener listener) {
		this.listener = listener;
	}
}
