package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户未读信息数量统计异步任务类
 * 
 */
public class UserCenterMsgUnReadTask extends AsyncTask<String, Integer, Integer> {
	private Doctor userModel;
	private TextView itemMsg;
	private TextView indexMsg;

	/**
	 * 构造函数
	 * 
	 * @param doctor
	 *            当前用户
	 * @param tv_msg_no_read_index
	 *            消息主页消息提示未读数UI对象
	 * @param tv_msg_no_read_item
	 *            消息子项消息提示未读数UI对象
	 */
	public UserCenterMsgUnReadTask(Doctor doctor, TextView tv_msg_no_read_index,
								   TextView tv_msg_no_read_item) {
		this.userModel = doctor;
		this.indexMsg = tv_msg_no_read_index;
		this.itemMsg = tv_msg_no_read_item;
	}

	@Override
	protected Integer doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("read", 0);
		data.put("userid", userModel.getId());
		ResponseResult<Integer> responseResult = GalnotroHelper.requestSigle(
				Integer.class,
				"message/unread/count.json", data,
				userModel.getKeys(), new ArrayList<String>(), true);

		int num = 0;
		if (responseResult.getSuccess()) {
			num = responseResult.getData();
		}

		return num;
	}

	@Override
	protected void onPostExecute(Integer cnt) {
		// 没有消息则隐藏，有消息则显示
		if (indexMsg != null) {
			indexMsg.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
		}

		if (itemMsg != null) {
			itemMsg.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);

			// 消息数
			itemMsg.setText(String.valueOf(cnt));
		}
	}

}
