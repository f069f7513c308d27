/*
 * Sends one mass message for the given doctor on a background thread and reports the server's
 * reply. onPreExecute shows the progress dialog, doInBackground posts the recipients and the
 * content to the mass-send endpoint, and onPostExecute dismisses the dialog before handing the
 * result to the listener, if one is set.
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

public class MassSendTask extends AsyncTask<String, Void, ResponseResult<String>> {

	private Doctor doctor;
	private ProssDialogHelper dialogHelper;
	private onMassSendFinishListener listener;

	public MassSendTask(Context context, Doctor doctor) {
		super();
		this.doctor = doctor;
		this.dialogHelper = ProssDialogHelper.getInstance(context);
	}

	@Override
	protected ResponseResult<String> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		// execute must get at least four strings in this order: member ids, member names, content
		// and a decimal type. A value like "2" in params[3] becomes Integer 2, while a non-numeric
		// one makes Integer.valueOf throw NumberFormatException.
		data.put("memberIds", params[0]);
		data.put("memberNames", params[1]);
		data.put("content", params[2]);
		data.put("types", Integer.valueOf(params[3]));
		return GalnotroHelper.requestSigle(String.class,
				"system/mass/send.json", data,
				doctor.getKeys(), new ArrayList<String>(), false);
	}

	@Override
	protected void onPreExecute() {
		dialogHelper.show();
	}

	@Override
	protected void onPostExecute(ResponseResult<String> result) {
		// The dialog is closed before the listener runs, so the callback never sees it on screen.
		if (dialogHelper.isShowing())
			dialogHelper.dismiss();
		if (listener != null)
			listener.onMassSendFinish(result);
	}

	/**
	 * 群发完成后回调接口
	 *
	 */
	public interface onMassSendFinishListener {
		void onMassSendFinish(ResponseResult<String> result);
	}

	/**
	 * Set this before the task finishes, or the result is delivered to nobody.
	 */
	public void setListener(onMassSendFinishListener listener) {
		this.listener = listener;
	}
}
