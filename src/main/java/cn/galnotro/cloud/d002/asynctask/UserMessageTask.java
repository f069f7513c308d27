/*
 * Fetches one message's details by id while a progress dialog is shown, then hands the message to
 * a listener. onPreExecute shows the dialog, doInBackground sends the doctor's id and the message
 * id to the detail endpoint, and onPostExecute closes the dialog before calling the listener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Message;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据消息ID获取消息详情异步任务
 * 
 *
 */
public class UserMessageTask extends AsyncTask<String, Integer, Message> {
	private Doctor doctor;
	private ProssBarHelper progressBar;
	private loadUserMessageFinishListener listener;

	public UserMessageTask(Doctor doctor, Context context) {
		this.doctor = doctor;
		// The dialog comes from ProssBarHelper.getInstance for this context, and onPreExecute and
		// onPostExecute both rely on it.
		progressBar = ProssBarHelper.getInstance(context);
	}

	public UserMessageTask() {
	}

	public loadUserMessageFinishListener getListener() {
		return listener;
	}

	public void setListener(loadUserMessageFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progressBar.show();
	}

	@Override
	protected Message doInBackground(String... messageId) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		// Only the first argument passed to execute is used as the message id.
		data.put("messageId", messageId[0]);
		Message message = null;
		ResponseResult<Message> responseResult = GalnotroHelper.requestSigle(
				Message.class,
				"message/detail.json", data, doctor.getKeys(), new ArrayList<String>(), true);
		if (responseResult.getSuccess()) {
			message = responseResult.getData();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message message) {
		// Dismissed only while still showing.
		if (progressBar.isShowing()) {
			progressBar.dismiss();
		}
		// A failed request yields a null message, and the listener is not called in that case, so
		// callers get no signal of failure.
		if (listener != null && message != null) {
			listener.onLoadUserMessageFinish(message);
		}
	}
	
	/**
	 * 获取消息详情后回调
	 * 
	 *
	 */
	public interface loadUserMessageFinishListener {
		/**
		 * 获取消息详情后回调
		 * 
		 * @param message
		 */
		public void onLoadUserMessageFinish(Message message);
	}

}
