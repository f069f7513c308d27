/*
 * Deletes one contact group of the given doctor in the background and passes the server reply to
 * the listener. The group id is the first string given to execute. No dialog is shown, and a set
 * listener receives the result even when it is null.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除群组
 *
 */
public class RemoveGroupTask extends AsyncTask<String, Void, ResponseResult<String>> {

	private Doctor doctor;
	private OnRemoveFinishListener listener;

	public RemoveGroupTask(Doctor doctor)
	{
		this.doctor=doctor;
	}
	
	public void setListener(OnRemoveFinishListener listener) {
		this.listener = listener;
	}


	@Override
	protected ResponseResult<String> doInBackground(String[] params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("groupId", params[0]);
		return GalnotroHelper.requestSigle(String.class, "member/contacts/removeGroup.json",
				data, doctor.getKeys(),null, false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> result) {
		// Without a listener, the result is discarded.
		if(listener!=null){
			listener.onRemoveFinish(result);
		}
	}
	public interface OnRemoveFinishListener{
		void onRemoveFinish(ResponseResult<String> result);
	}
}
