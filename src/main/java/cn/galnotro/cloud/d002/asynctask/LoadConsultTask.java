/*
 * Loads the doctor's online order list in the background, filtered by the keyword passed to
 * execute, while a progress dialog is shown. The first execute argument becomes the keyword, so
 * execute must be given at least one string. The dialog is dismissed and the listener is called on
 * the main thread with the list, or with null when the request fails.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载咨询列表（按患者姓名搜索，空则全部）
 *
 */
public class LoadConsultTask extends AsyncTask<String, Void, List<OrderOnline>> {

	public interface onLoadConsultFinishListener {
		void onLoadConsultFinish(List<OrderOnline> data);
	}

	private onLoadConsultFinishListener listener;
	private ProssDialogHelper progressDialog;
	private Doctor doctor;

	public LoadConsultTask(Context context, Doctor doctor) {
		this.progressDialog = ProssDialogHelper.getInstance(context);
		this.doctor = doctor;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected List<OrderOnline> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userid", doctor.getId());
		data.put("keyword", params[0]);
		ResponseResult<List<OrderOnline>> responseResult = GalnotroHelper.requestList(
				OrderOnline.class, "order/online/list.json", data, doctor.getKeys(),
				new ArrayList<String>() {
					{
						// This list names "keyword", while the other list tasks pass an empty list
						// in this position.
						add("keyword");
					}
				}, true);
		// Only the data of a successful response is kept; the message of a failed one is dropped.
		return responseResult.getSuccess() ? responseResult.getData() : null;
	}

	@Override
	protected void onPostExecute(List<OrderOnline> result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (listener != null) {
			listener.onLoadConsultFinish(result);
		}
	}

	public void setOnLoadConsultFinishListener(onLoadConsultFinishListener listener) {
		this.listener = listener;
	}
}
