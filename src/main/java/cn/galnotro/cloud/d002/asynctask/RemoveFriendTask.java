/*
 * Removes a contact from the given doctor's contacts in the background, with no progress dialog.
 * The contact comes from the first execute argument. onPostExecute hands a non-null server reply
 * to the listener registered through setOnRemoveFriendFinish.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveFriendTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private Doctor doctor;
	private onRemoveFriendFinishListener listener;
	
	public RemoveFriendTask(Doctor doctor) {
		super();
		this.doctor=doctor;
	}
	@Override
	protected void onPreExecute() {
	}
	@Override
	protected ResponseResult<String> doInBackground(Object... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		// params[0] goes into the map unchanged, so its type is whatever the caller passes to
		// execute.
		data.put("friend", params[0]);
		return GalnotroHelper.requestSigle(
				String.class, "contacts/remove.json", data,
				doctor.getKeys(), new ArrayList<String>(), false);
	}
	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		// Null replies are dropped, so the listener hears only about responses that arrived.
		if (listener!=null&&responseResult!=null) {
			listener.onRemoveFriendFinish(responseResult);
		}
	}
	
	public void setOnRemoveFriendFinish(onRemoveFriendFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 删除回调监听器
	 *
	 */
	public interface onRemoveFriendFinishListener {
		void onRemoveFriendFinish(ResponseResult<String> responseResult);
	}
}
