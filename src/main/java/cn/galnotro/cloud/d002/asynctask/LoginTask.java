/*
 * Logs a doctor in off the UI thread and hands the server's answer to hooks that subclasses
 * supply. The constructor encrypts the password. onPreExecute either calls loginPre, when both
 * credentials are empty, or shows a progress dialog. doInBackground posts the credentials with
 * device and version fields to the login endpoint. onPostExecute closes the dialog, stores the
 * head image on success, and on code 503 shows an update prompt before calling loginUpdate or
 * loginCallback.
 */
package cn.galnotro.cloud.d002.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.DESHelper;
import cn.galnotro.cloud.d002.util.ProssDialogHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class LoginTask  extends AsyncTask<Object, Void, ResponseResult<Doctor>>{
	
	public  String mobile;
	public  String password;
	private Context context;
	private ProssDialogHelper progressDialog;
	
	public LoginTask(Context context,String mobile, String password){
		super();
		this.context=context;
		this.progressDialog=ProssDialogHelper.getInstance(context);
		// If either argument is null, both fields stay null, so onPreExecute sees them as empty
		// and calls loginPre.
		if (null!=mobile&&null!=password) {
			this.mobile=mobile;
			// The password is DES-encrypted to Base64 and then URL-encoded, because Base64 output
			// can contain '+', '/' and '=', which would otherwise be altered when sent as form
			// data.
			this.password=URLEncoder.encode(DESHelper.encryptToBase64(password, "CHANGEME"));
		}
	}
	@Override
	protected void onPreExecute() {
		// Calling loginPre does not stop the task, so doInBackground still runs afterwards.
		if (TextUtils.isEmpty(mobile)&&TextUtils.isEmpty(password)) {
			loginPre();
		}else{
			progressDialog.show();
		}
	}
	
	@Override
	protected ResponseResult<Doctor> doInBackground(Object... params) {
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("mobile", mobile);
		data.put("password", password);
		data.put("system", "2");
		data.put("versioncode", Config.getVersionName(context));
		// Spaces are removed from the model name. For example, model "Pixel 5" with release "13"
		// gives "Pixel5,android13".
		data.put("systemversion", Build.MODEL.replaceAll(" ", "")+",android"+Build.VERSION.RELEASE);
		 ResponseResult<Doctor> responseResult=GalnotroHelper.requestSigle(Doctor.class, "doctor/login.json",
				data, "CHANGEME",null,false);
		return responseResult;
	}
	
	@Override
	protected void onPostExecute(final ResponseResult<Doctor> result) {
		// The dialog is dismissed only if it is showing, because it is never shown when loginPre
		// ran instead.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		if (result!=null && result.getSuccess()) {
			final Doctor doctor=result.getData();
			// The head image is saved before any update prompt, so it is stored even when the user
			// chooses to update.
			savaUserHeadImg(doctor.getId(), doctor.getHeadimg());
			// Code 503 on a successful login means an optional update: cancel ("以后再说", "later")
			// continues the login with the same result.
			if (result.getCode()==503) {
				final CustomConfirm customConfirm=CustomConfirm.getInstance(context);
				customConfirm.setTitle("检测到新版本");
				customConfirm.setGravity(Gravity.CENTER);
				customConfirm.setTextGravity(Gravity.LEFT);
				customConfirm.setConfirmText(result.getRemark());
				customConfirm.setOkBtnText("更新");
				customConfirm.setCancelBtnText("以后再说");
				customConfirm.setConfirmOk(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customConfirm.dismiss();
						loginUpdate(result.getUrl());
					}
				});
				customConfirm.setConfirmCancel(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customConfirm.dismiss();
						// loginCallback receives the encrypted, URL-encoded password, not the
						// plaintext.
						loginCallback(result,password);
					}
				});
				customConfirm.show();
			}else {
				loginCallback(result,password);
			}
		}else if(result.getCode()==503){//强制性更新
			final CustomConfirm customConfirm=CustomConfirm.getInstance(context);
			customConfirm.setTitle("检测到新版本");
			customConfirm.setGravity(Gravity.CENTER);
			customConfirm.setTextGravity(Gravity.LEFT);
			customConfirm.setConfirmText(result.getRemark());
			customConfirm.setOkBtnText("更新");
			customConfirm.setCancelBtnText("退出");
			customConfirm.setConfirmOk(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customConfirm.dismiss();
					loginUpdate(result.getUrl());
				}
			});
			customConfirm.setConfirmCancel(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customConfirm.dismiss();
					result.setMsg("请下载最新版本");
					loginCallback(result,password);
				}
			});
			customConfirm.show();
		}else {
			loginCallback(result,password);
		}
	}
	
	/**
	 * 更新的地址
	 * @param url
	 */
	public abstract void loginUpdate(String url);
	/**
	 * 结束
	 */
	public abstract void loginFinish();
	/**
	 * 密码和账号都为空
	 */
	public abstract void loginPre();
	/**
	 * 登录的回调方法
	 * @param result
	 * @param password
	 */
	public abstract void loginCallback(ResponseResult<Doctor> result,String password);
	
	public void savaUserHeadImg(String userId,String pic) {
		SharedHelper.setUserHeadImg(context, userId, pic);
	}
}
