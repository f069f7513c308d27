/*
 * Loads one online order, by the id passed as the first execute argument, and makes sure it has a
 * conversation id, creating a chat room when it has none. The background result is true only when
 * the order was loaded and ends up with a non-empty conversation id. onPostExecute hides the
 * progress bar and passes the order and that flag to the listener.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询订单线程
 *
 */
public class QueryOrderTask extends AsyncTask<String, Void, Boolean> {

	private Doctor doctor;
	private OrderOnline orderOnline;
	private loadQueryOrderFinishListener listener;
	private ProssBarHelper progressBar;

	public QueryOrderTask() {
		super();
	}

	/**
	 * Running the task needs this constructor, because onPreExecute and doInBackground use
	 * progressBar and doctor.
	 */
	public QueryOrderTask(Context context,Doctor doctor) {
		super();
		this.progressBar = ProssBarHelper.getInstance(context);
		this.doctor = doctor;
	}

	public loadQueryOrderFinishListener getListener() {
		return listener;
	}

	public void setListener(loadQueryOrderFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progressBar.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orderOnlineId", params[0]);
		data.put("userid", doctor.getId());
		ResponseResult<OrderOnline> responseResult = GalnotroHelper.requestSigle(
				OrderOnline.class, "order/online/getOne.json", data,
				doctor.getKeys(), new ArrayList<String>(), true);
		// orderOnline is assigned only on success; after a failed query it stays null, so
		// onPostExecute skips the listener.
		if (responseResult.getSuccess()) {
			orderOnline = responseResult.getData();
			if (orderOnline.getConvId() == null
					|| TextUtils.isEmpty(orderOnline.getConvId())) {
				// 创建群
				data.clear();
				data.put("onlineId", params[0]);
				data.put("userid", doctor.getId());
				ResponseResult<String> roomResponseResult = GalnotroHelper
						.requestSigle(
								String.class,
								"chat/online/createRoom.json",
								data, doctor.getKeys(),
								new ArrayList<String>(), false);
				// If room creation fails, the conversation id stays empty, so the flag is false
				// while the listener still gets the order.
				if (roomResponseResult.getSuccess()) {
					orderOnline.setConvId(roomResponseResult.getData());
				}
			}
		}
		// For example, a conversation id of "" gives false, while "abc" gives true.
		return (orderOnline == null
				|| orderOnline.getConvId() == null
				|| TextUtils.isEmpty(orderOnline.getConvId())) ? false : true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressBar.dismiss();
		if (listener != null && orderOnline != null)
			listener.onloadQueryOrderFinish(orderOnline, result);
	}

	/**
	 * 查询完成后回调接口
	 *
	 */
	public interface loadQueryOrderFinishListener {
		void onloadQueryOrderFinish(OrderOnline orderOnline, Boolean result);
	}
}
