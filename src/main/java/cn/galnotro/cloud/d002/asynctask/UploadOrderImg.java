/*
 * Copies an image from a content Uri into a local file, uploads that file and returns the server
 * path. The BaseAsyncEvent's callbacks run on the UI thread before and after the work. The result
 * is null when the copy fails or when the upload reports "error".
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import cn.galnotro.cloud.d002.event.BaseAsyncEvent;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传图片：先将选取/拍摄的图片存到本地路径，再上传
 */
public class UploadOrderImg extends AsyncTask<Object, Void, String> {

	private Context context;
	private Uri imgUri;
	private String localPath;
	private BaseAsyncEvent<String> asyncEvent;

	public UploadOrderImg(Context context, Uri imgUri, String localPath, BaseAsyncEvent<String> asyncEvent) {
		// Keeps the application context, so the task does not hold on to the calling activity
		// while it runs.
		this.context = context.getApplicationContext();
		this.imgUri = imgUri;
		this.localPath = localPath;
		this.asyncEvent = asyncEvent;
	}

	@Override
	protected void onPreExecute() {
		asyncEvent.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {
		File file = new File(localPath);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(imgUri);
			out = new FileOutputStream(file);
			// Streams the image through an 8 KB buffer until read returns -1 at end of input.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			LogHelper.d("读取图片失败:" + e.getMessage());
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception ignored) {
			}
			return null;
		}
		String imgPath = FileHelper.getInstance().uploadFile(
				"http://cloud.example/d002/api/file/uploadOrderImg.file", file);
		LogHelper.v("post file to service result:" + imgPath);
		// The upload's "error" reply is mapped to null, so callers only need a null check.
		return imgPath.equals("error") ? null : imgPath;
	}

	@Override
	protected void onPostExecute(String imgPath) {
		asyncEvent.onPostExecute(imgPath);
	}
}
