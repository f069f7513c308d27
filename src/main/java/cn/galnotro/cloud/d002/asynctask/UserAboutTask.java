/*
 * Loads the about-us article for a doctor in the background and delivers it to a listener on the
 * UI thread. doInBackground sends the doctor's id to the about endpoint, and onPostExecute passes
 * the resulting text to whichever listener was given through the constructor or the setter.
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
 * 获取关于我们
 * 
 *
 */
public class UserAboutTask extends AsyncTask<Object, Void, String> {
	private Doctor doctor;
	private LoadUserAboutListener listener;

	public UserAboutTask(Doctor doctor) {
		this.doctor = doctor;
	}

	public UserAboutTask(Doctor doctor, LoadUserAboutListener listener) {
		this.doctor = doctor;
		this.listener = listener;
	}

	/**
	 * Must be called before the task finishes, or onPostExecute finds no listener and the result
	 * is dropped.
	 */
	public void setAboutListener(LoadUserAboutListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Object... params) {
		// Stays null unless a response came back and reports success, so the listener gets null
		// for every kind of failure.
		String article = null;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		ResponseResult<String> responseResult = GalnotroHelper.requestSigle(
				String.class, "article/about.json", data, doctor.getKeys(), new ArrayList<String>(), true);
		if (responseResult != null && responseResult.getSuccess()) {
			article = responseResult.getData();
		}
		return article;
	}

	@Override
	protected void onPostExecute(String article) {
		if (listener != null) {
			listener.onLoadUserAboutFinish(article);
		}
	}

	/**
	 * 获取关于我们回调
	 * 
	 *
	 */
	public interface LoadUserAboutListener {
		/**
		 * 获取关于我们回调
		 * 
		 * @param about
		 */
		public void onLoadUserAboutFinish(String about);
	}

}
