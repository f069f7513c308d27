/*
 * Downloads an install package from the URL passed as the first execute argument while a "下载中..."
 * ("downloading") progress dialog shows. It then either opens the installer or shows a toast and
 * calls the subclass's updateFinish.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.HttpHelper;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;

import java.io.File;

public abstract class OpenUpdateTask extends AsyncTask<String, Void, File>{
	
	private ProssDialogHelper progressDialog;
	private Context context;
	
	public OpenUpdateTask(Context context) {
		super();
		this.context=context;
		this.progressDialog=ProssDialogHelper.getInstance(context);
	}
	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("下载中...");
		progressDialog.show();
	}
	@Override
	protected File doInBackground(String... params) {
		File file= HttpHelper.downLoadFile(context, params[0]);
		return file;
	}
	@Override
	protected void onPostExecute(File file) {
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		// Clears the download message set in onPreExecute once the dialog has closed.
		progressDialog.setMessage(null);
		if (file!=null&&file.exists()) {
			LogHelper.d("安装包路径："+file.getAbsolutePath());
			// This cast requires the constructor's Context to be an Activity; any other Context
			// throws ClassCastException here.
			Config.openInstall(file, (Activity)context);
		}else {
			ToastHelper.showToast(context, "下载失败，请前往官网下载");
			updateFinish();
		}
	}
	
	public abstract void updateFinish();
}
