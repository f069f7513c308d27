/*
 * Removes an account entry by id for the given doctor while a progress dialog is shown. It then
 * passes the server reply to a listener, together with the type chosen at construction. The type
 * is not sent to the server; it is only echoed back through the callback.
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

public class RemoveAccountTask extends AsyncTask<Object, Void, ResponseResult<String>> {

	private Doctor doctor;
	private ProssDialogHelper progressDialog;
	private onRemoveAccountFinishListener listener;
	/**
	 * A caller-chosen value, stored untouched and handed back with the result.
	 */
	private int type;
	
	public RemoveAccountTask(Context context,Doctor doctor,int type) {
		super();
		this.progressDialog=ProssDialogHelper.getInstance(context);
		this.doctor=doctor;
		this.type=type;
	}
	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}
	@Override
	protected ResponseResult<String> doInBackground(Object... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		// params[0] is the id of the entry to remove; execute needs at least one argument, or this
		// throws ArrayIndexOutOfBoundsException.
		data.put("id", params[0]);
		data.put("userid", doctor.getId());
		return GalnotroHelper.requestSigle(
				String.class, "account/remove.json", data,
				doctor.getKeys(), new ArrayList<String>(), false);
	}
	@Override
	protected void onPostExecute(ResponseResult<String> responseResult) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		// The listener is called even when the response is null.
		if (listener!=null) {
			listener.onRemoveAccountFinish(type, responseResult);
		}
	}
	
	public void setOnRemoveAccountFinishListener(onRemoveAccountFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 账号删除监听器
	 *
	 */
	public interface onRemoveAccountFinishListener {
		void onRemoveAccountFinish(int type,ResponseResult<String> result);
	}
}
