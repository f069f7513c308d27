package cn.galnotro.cloud.d002.asynctask;

import android.os.AsyncTask;

import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;

import java.io.File;

/**
 * 上传订单语音
 * 
 *
 */
public class UploadOrderVoice extends AsyncTask<Object, Void, Boolean>{

	private String resVoicePath;
	private String voicePath;
	private BaseAsyncEvent<String> asyncEvent;

	public UploadOrderVoice(String voicePath,BaseAsyncEvent<String> asyncEvent) {
		this.resVoicePath = voicePath;
		this.asyncEvent = asyncEvent;
	}

	@Override
	protected void onPreExecute() {
		asyncEvent.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean success = false;
		// 上传语音
		File file = new File(resVoicePath);
		if (file != null && file.length() > 0) {
			voicePath = FileHelper
					.getInstance()
					.uploadFile(
							"http://cloud.example/d002/api/file/uploadOrderVoice.file",
							file);
			LogHelper.v("post file to service result:" + voicePath);
			if (voicePath.equals("error")) {
				success = false;
			} else {
				file.delete();
				success = true;
			}
		} else {
			success = false;
			LogHelper.d("上传语音长度为0，上传失败");
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			asyncEvent.onPostExecute(voicePath);
		}else{
			asyncEvent.onPostExecute(null);
		}
	}

}
