/*
 * Splash screen that decides where the user goes at launch. On the first run it flips the "first"
 * preference and opens the guide. Otherwise, after 500 ms, it runs the login task built in
 * setLoginTask, which reads the stored mobile and password, or uses the stored user directly when
 * the intent extra "login" is "success". loginNext routes by the returned doctor's status and
 * registration step. An approved doctor triggers handler message 0, which runs loadDataTask; its
 * success sends message 1, which opens the chat client and moves on to IndexActivity. A failed
 * login or data load clears the stored password and opens the login screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.LoginTask;
import cn.galnotro.cloud.d002.asynctask.OpenUpdateTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.FileHelper;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Set by loginNext from the login result; loadDataTask and handler message 1 read it, so they
	 * must only run after a successful login.
	 */
	private Doctor doctor;
	private OpenUpdateTask updateTask;
	private LoginTask loginTask;
	private Handler handler;
	private String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Closes the splash once the update finishes; it is started from getStoragePermisson or
		// from the permission result, and as an AsyncTask it can be executed only once.
		updateTask = new OpenUpdateTask(this) {

			@Override
			public void updateFinish() {
				finish();
			}
		};
		setLoginTask();
		// Message 0 starts data loading. Message 1 opens the chat client with the doctor id (its
		// callback ignores the result), sets up the image loader and UI helper with the
		// application context, then opens IndexActivity; the transition is overridden after finish
		// so the exit animation applies.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					new loadDataTask().execute();
				} else if (msg.what == 1) {
					ChatClientManager.getInstance().open(doctor.getId(),
							new AVIMClientCallback() {

								@Override
								public void done(AVIMClient avimClient,
										AVIMException e) {
								}
							});

					AsyncImageLoader.getInstance().config(
							getApplicationContext());
					UIHelper.getInstance().init(getApplicationContext());

					Intent intent = new Intent(MainActivity.this,
							IndexActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.splash, R.anim.splash_out);
				}

			}

		};

		// isFirst clears its flag on the first call, so the guide shows once and the login task
		// does not run on that path.
		if (isFirst()) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		} else {
			// Login starts on the main thread 500 ms later, leaving the splash visible until then.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (loginTask != null) {
						loginTask.execute();
					}

				}
			}, 500);
		}

	}

	public void setLoginTask() {

		loginTask = new LoginTask(this, null, null) {

			@Override
			public void loginPre() {
				UIHelper.getInstance().setNetWork(
						UIHelper.getInstance().getCurNetWorkStatus(
								getApplicationContext()));
				mobile = getSharedKey("user_info",
						"user_input_mobile");
				password = getSharedKey("user_info",
						"user_input_password");
				String login = getIntent().getStringExtra("login");
				if (login != null && login.equals("success")) {
					cancel(true);
					this.onPostExecute(new ResponseResult<Doctor>(true, "",
							getCurUser()));
				} else if (mobile == null || TextUtils.isEmpty(mobile)
						|| password == null || TextUtils.isEmpty(password)) {
					cancel(true);
					toLogin();
				}

			}

			@Override
			public void loginCallback(ResponseResult<Doctor> result,
					String password) {
				loginNext(result, password);
			}

			@Override
			public void loginFinish() {
				finish();
			}

			@Override
			public void loginUpdate(String updateUrl) {
				if (!TextUtils.isEmpty(updateUrl)) {
					getStoragePermisson(updateUrl);
				}
			}
		};
	}

	/**
	 * Removes only the password, so the stored mobile stays for the login screen.
	 */
	private void toLogin() {
		removeSharedKey("user_info",
				"user_input_password");
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Status 1 means approved: the login flag is set and loading starts. Otherwise the
	 * registration step picks the screen, checked in order. For example, status 2 with step 2
	 * opens RegisterUpdateWorkActivity, and step 3 with status 0 shows the under-review toast and
	 * returns to login.
	 */
	private void loginNext(ResponseResult<Doctor> result, String password) {
		if (result.getSuccess()) {
			doctor = result.getData();
			putSharedObject("user_info", "user", doctor);
			if (doctor.getStatus() == 1) {
				SharedHelper.setLogin(MainActivity.this, true);
				handler.sendMessage(handler.obtainMessage(0));

			} else {
				if (doctor.getRegStep() == 1) {
					Intent intent = new Intent(MainActivity.this,
							RegisterUpdateNameActivity.class);
					startActivity(intent);
					finish();
				} else if (doctor.getRegStep() == 2) {
					Intent intent = new Intent(MainActivity.this,
							RegisterUpdateWorkActivity.class);
					startActivity(intent);
					finish();
				} else if (doctor.getRegStep() >= 3
						&& doctor.getStatus() == 2) {
					Intent intent = new Intent(MainActivity.this,
							RegisterUploadActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastHelper.showToast(this, "您的资料正在审核中，现在还不能登录");
					toLogin();
				}
			}
		} else {
			ToastHelper.showToast(this, "登录失败,跳转登录页面");
			toLogin();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// Request code 3 is the one sent by getStoragePermisson; only the first result is checked
		// because one permission is requested.
		switch (requestCode) {
		case 3:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				updateTask.execute(updateUrl);
			} else {
				ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}

	}

	/**
	 * The URL is kept in a field so the permission callback can start the same download. Below API
	 * 23 there is no runtime request, so the download starts at once.
	 */
	public void getStoragePermisson(String updateUrl) {
		this.updateUrl = updateUrl;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LogHelper.d("版本高于23");
			int haveStorage = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			if (haveStorage != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								3);
			} else {
				updateTask.execute(updateUrl);
			}
		} else {
			updateTask.execute(updateUrl);
		}
	}

	public void changeSplashImage() {
		// The path is the "file" cache directory from FileHelper plus "/splash.jpg".
		LogHelper.d("splash路径"
				+ FileHelper.getCacheDire(this, "file") + "/splash.jpg");
		BitmapFactory.decodeFile(FileHelper
				.getCacheDire(this, "file") + "/splash.jpg");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(
				keyCode, event);
	}

	public <T> void putSharedObject(String file, String key, T t) {
		SharedHelper.setObject(getApplicationContext(), file, key, t);
	}

	public <T> void putSharedKey(String file, String key, String value) {
		SharedHelper.setKey(getApplicationContext(), file, key, value);
	}

	public String getSharedKey(String file, String key) {
		return SharedHelper.getKey(getApplicationContext(), file, key);
	}

	public void removeSharedKey(String file, String key) {
		SharedHelper.removeKey(getApplicationContext(), file, key);
	}

	/**
	 * Unchecked cast: the caller's target type sets T, and a stored object of another type fails
	 * with ClassCastException at the caller's assignment.
	 */
	public <T> T getSharedObject(String file, String key) {
		return (T) SharedHelper.getObject(getApplicationContext(), file, key);
	}

	/**
	 * Reads the "first" preferences file, defaulting to true when the key is absent; commit writes
	 * synchronously, so the flag is saved before the guide opens.
	 */
	public boolean isFirst() {
		SharedPreferences sp = getSharedPreferences("first",
				Context.MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isFirst", true);
		if (isFirst) {
			sp.edit().putBoolean("isFirst", false).commit();
		}
		return isFirst;
	}

	/**
	 * When no user is stored it opens login and finishes, but still returns null, so callers get
	 * null.
	 */
	public Doctor getCurUser() {

		Doctor doc = getSharedObject("user_info", "user");
		if (doc == null) {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return doc;
	}

	/**
	 * deviceNo is read once in the constructor on the UI thread, before the background work.
	 */
	private class loadDataTask extends AsyncTask<Object, Void, Boolean> {

		private String deviceNo;

		public loadDataTask() {
			deviceNo = getSharedKey("config",
					"device_no");
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			// Without a stored device number, the result depends only on the chat path request.
			// With one, both requests must succeed: for example, path ok and device failed gives
			// false, then a toast and login. device_refresh is set to "1" whenever the device call
			// succeeds.
			Boolean result = false;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", doctor.getId());
			ResponseResult<String> ossPathResult = GalnotroHelper
					.requestSigle(String.class, "chat/online/getChatOssPath.json",
							map, doctor.getKeys(), new ArrayList(),
							true);
			ResponseResult<String> deviceResult = null;
			if (ossPathResult.getSuccess()) {
				putSharedKey("config", "oss_path",
						ossPathResult.getData());
				result = true;
			}
			if (deviceNo != null && !TextUtils.isEmpty(deviceNo)) {
				// The map is reused, so it is cleared before the device parameters are added.
				map.clear();
				map.put("device", deviceNo);
				map.put("userid", doctor.getId());
				deviceResult = GalnotroHelper.requestSigle(String.class,
						"doctor/update/device.json", map,
						doctor.getKeys(), new ArrayList(), false);
				if (deviceResult.getSuccess()) {
					putSharedKey("config",
							"device_refresh", "1");
				}
				if (ossPathResult.getSuccess() && deviceResult.getSuccess()) {
					result = true;
				} else {
					result = false;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				handler.sendMessage(handler.obtainMessage(1));
			} else {
				ToastHelper.showToast(MainActivity.this, "初始化失败");
				toLogin();
			}
		}

	}

}
