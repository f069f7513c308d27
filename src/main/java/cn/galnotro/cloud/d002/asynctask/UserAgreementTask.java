/*
 * Loads the service agreement text for a doctor in the background and passes it to a listener on
 * the UI thread. doInBackground posts the doctor's id to the agreement endpoint through
 * GalnotroHelper.requestSigle, and onPostExecute forwards the string, or null when the request
 * fails, to the listener if one is set.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务协议
 *
 * 
 */
public class UserAgreementTask extends AsyncTask<Object, Void, String> {
	private Doctor doctor;
	private LoadUserAgreementListener listener;

	public UserAgreementTask(Doctor doctor) {
		this.doctor = doctor;
	}

	public UserAgreementTask(Doctor doctor, LoadUserAgreementListener listener) {
		this.doctor = doctor;
		this.listener = listener;
	}

	/**
	 * Replaces any listener given to the constructor; it only takes effect if set before
	 * onPostExecute runs.
	 */
	public void setAgreementListener(LoadUserAgreementListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Object... params) {
		String article = null;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<String> responseResult = GalnotroHelper.requestSigle(
				String.class, "article/agreement.json", data, doctor.getKeys(), new ArrayList<String>(), true);
		// Both checks are needed: a null response and an unsuccessful one each leave article null.
		if (responseResult != null && responseResult.getSuccess()) {
			article = responseResult.getData();
		}
		return article;
	}

	@Override
	protected void onPostExecute(String article) {
		if (listener != null) {
			listener.onLoadUserAgreementFinish(article);
		}
	}

	/**
	 * 获取服务协议回调
	 * 
	 *
	 */
	public interface LoadUserAgreementListener {
		/**
		 * 获取服务协议回调
		 * 
		 * @param article
		 */
		public void onLoadUserAgreementFinish(String article);
	}

}
