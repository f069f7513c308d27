/*
 * Hosts a ChatFragment for one conversation and passes permission results on to it. The
 * conversation id comes from the contacts extra when present, or from the Config.CONVERSATION_ID
 * extra when opened from a notification, and setChatFragment looks the conversation up on the
 * shared chat client. Permission request codes 1 to 4 lead to voice sending, picture taking,
 * picture selection and picture taking after storage access. Leaving by the title's left button or
 * the back key sets RESULT_OK, and a RemoveDoctorEvent closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.event.RemoveDoctorEvent;
import cn.galnotro.cloud.d002.fragment.ChatFragment;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.OSSHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

public class DoctorChatDetailActivity extends BaseActivity implements
		TitleView.OnTitleViewLeftClickListener,
		TitleView.OnTitleViewRightTextClickListener {

	private TitleView titleView;
	private ChatFragment chatFragment;
	private Doctor doctor;
	private Contacts contacts;
	private String convId;
	/**
	 * Set when a storage read request with code 3 or 4 is granted, so a later code 2 grant goes
	 * straight to taking a picture.
	 */
	private boolean canReadStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_doctor_chat_detail);

		doctor = getCurUser();
		Intent intent = getIntent();
		contacts = (Contacts) intent.getSerializableExtra("contacts");

		// 从通知栏点进入的，没有contacts对象，只有对话id
		if (contacts == null) {
			convId = intent.getStringExtra(Config.CONVERSATION_ID);
		} else {
			convId = contacts.getConvId();
		}

		// The shared OSS helper is initialized before the chat fragment is looked up and set up.
		OSSHelper.getInstance().init(this, "https://oss-cn-hangzhou.aliyuncs.com/");
		chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.doctor_chat_detail_fragment);
		titleView = (TitleView) findViewById(R.id.doctor_chat_detail_title);
		titleView.setLeftListener(this);
		titleView.setRightTextListener(this);

		// This local doctor hides the field: the title uses the contact's doctor, while the field,
		// the current user, goes to the fragment.
		Doctor doctor = contacts != null ? contacts.getDoctor() : null;
		// The title is left unchanged when there is no contact or the doctor has no real name.
		if (null != doctor && !TextUtils.isEmpty(doctor.getRealName())) {
			LogHelper.d("医生姓名" + doctor.getRealName());
			titleView.setTitle(doctor.getRealName());
		}

		setChatFragment();
	}

	@Override
	public void onTitleViewLeftClick() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onTitleViewRightTextClick() {
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("contacts", contacts);
		intent.putExtra("type", 3);
		startActivityForResult(intent, 1);
	}

	/**
	 * 获取对话，加载chatFragment
	 */
	private void setChatFragment() {
		AVIMClient client = ChatClientManager.getInstance().getClient();
		// The conversation is fetched from the shared client by convId and passed with the
		// contact, which may be null, and the current doctor to the fragment.
		AVIMConversation conv = client.getConversation(convId);
		this.chatFragment.setConversation(conv, contacts, doctor);
	}

	/**
	 * 监听解决录音权限调用不成功
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResult) {
		switch (requestCode) {
		case 1:
			// Each case checks only the first grant result, and an empty array counts as a denial.
			if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
				chatFragment.canSendVoice();
			} else {
				ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
			}
			break;
		case 2:
			if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
				// Without storage read access yet, getStoragePermission is asked first; it takes
				// the picture itself or requests code 4.
				if (canReadStorage) {
					chatFragment.canTakePic();
				} else {
					getStoragePermission();
				}
			} else {
				ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
			}
			break;
		case 3:
			if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
				canReadStorage = true;
				chatFragment.canSelectPic();
			} else {
				ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
			}
			break;
		case 4:
			if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
				canReadStorage = true;
				chatFragment.canTakePic();
			} else {
				ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		}
	}

	/**
	 * 获取存储卡读权限，已有则拍照
	 */
	public void getStoragePermission(){
		// On API 23 and above, a missing storage read permission is requested with code 4 and the
		// picture is taken later in onRequestPermissionsResult; on older versions the picture is
		// taken at once.
		if(Build.VERSION.SDK_INT >= 23){
			int permssionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
			if(permssionCheck != PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},4);
				return;
			}
		}
		chatFragment.canTakePic();
	}
	
	//监听返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}

		// Every key is reported as unhandled, without calling super; the back key has already
		// finished the activity with RESULT_OK.
		return false;

	}

	/**
	 * 解决方案：联系人移除后，聊天对话Activity关闭
	 */
	public void onEvent(RemoveDoctorEvent event) {
		LogHelper.d("DoctorChatDetailActivity接受到删除医生的通知");
		// Any non-null event closes the screen; its contents are not checked.
		if (event != null) {
			this.finish();
		}
	}

}
