package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码
 * 
 *
 */
public class SendCodeTask extends AsyncTask<String, Void, ResponseResult<String>>{
	private ProssDialogHelper progressDialog;
	private Context context;

	public SendCodeTask(Context context) {
		this.context = context;
		progressDialog = ProssDialogHelper.getInstance(context);
	}

	public SendCodeTask() {
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null)
			progressDialog.show();
	}
	
	
	@Override
	protected ResponseResult<String> doInBackground(String... params) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("mobile", params[0]);
		return GalnotroHelper.requestSigle(
				String.class, "sms/verifycode.json", data, "DEFAULT_KEYS_PLACEHOLDER", new ArrayList<String>(),false);
	}

	@Override
	protected void onPostExecute(ResponseResult<String> result) {
		if (context == null)// 无界面时不提示
			return;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!result.getSuccess())
			ToastHelper.showToast(context, result.getMsg());
		else
			ToastHelper.showToast(context, "验证码已发送！");
	}
}
