/*
 * Shows the current doctor's profile: photo, name, post, hospital and department, birthday, native
 * place, specialty, practice experience and a masked phone number. onCreate reads the doctor from
 * getCurUser once and fills every label, putting placeholder text in place of empty values. When
 * the specialty is empty it may also show a prompt. Birthday, native place, specialty and
 * practice-experience editors are started for a result under distinct request codes, and
 * onActivityResult writes the returned string straight into the matching label.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.StringHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

/**
 * 
 * 用户中心 - 基本信息
 * 
 */
public class UsercenterBaseinfoActivity extends BaseActivity {


	@Bind(R.id.user_baseinfo_titleview) TitleView userBaseinfoTitleview;
	@Bind(R.id.user_baseinfo_img_head)
	ImageView headImg;
	@Bind(R.id.txt_realName)
	TextView realName;
	@Bind(R.id.txt_postName)
	TextView postName;
	@Bind(R.id.txt_hospital_department)
	TextView hospitalDepartmentName;
	@Bind(R.id.txt_birthday)
	TextView birthday;
	@Bind(R.id.txt_nativePlace)
	TextView nativePlace;
	@Bind(R.id.txt_goodAt)
	TextView goodAt;
	@Bind(R.id.txt_practExp)
	TextView practExp;
	@Bind(R.id.txt_telphone_num)
	TextView telphoneNum;

	/**
	 * Loaded once in onCreate; edits returned from other screens update only the labels, never
	 * this object.
	 */
	private Doctor doctor;

	/**
	 * 请求修改出生日期
	 */
	static final int REQUEST_CODE_BIRTHDAY = 0;
	/**
	 * 请求修改擅长
	 */
	static final int REQUEST_CODE_GOODAT = 1;
	/**
	 * 请求修改执业经历
	 */
	static final int REQUEST_CODE_PRACTEXP = 2;
	/**
	 * 请求修改籍贯
	 */
	static final int REQUEST_CODE_NATIVEPLACE = 3;

	/**
	 * Head image URL after resizing, kept so onClick can open the gallery with it.
	 */
	private String strHeadimgUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_baseinfo);

		doctor = getCurUser();

		userBaseinfoTitleview.setLeftListener(new TitleView.OnTitleViewLeftClickListener() {
			@Override
			public void onTitleViewLeftClick() {
				finish();

			}
		});

		String strRealName = doctor.getRealName();

		// 头像URL
		strHeadimgUrl = SharedHelper.getUserHeadImg(this, doctor.getId());
		strHeadimgUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(
				strHeadimgUrl, 50, 50);

		String strBirthday = DateUtils.getFormatDate(
				doctor.getBirthday(), "yyyy-MM-dd");
		if (TextUtils.isEmpty(strBirthday)) {
			strBirthday = "未设置";
		}

		// 籍贯
		String strNativePlace = doctor.getNativePlace();
		if (StringHelper.isEmpty(strNativePlace)) {
			strNativePlace = "未设置";
		}

		// 擅长

		String strGoodAt = doctor.getGoodAt();
		if (StringHelper.isEmpty(strGoodAt)) {
			strGoodAt = "未填写";
			// The prompt returns at most once every seven days. suggestTime stays 0 until the user
			// taps cancel, and 7 * 24 * 3600 * 1000 = 604,800,000 ms, which still fits in an int.
			// Example: cancelled at time t, a reopen at t + 6 days shows nothing, while one at t +
			// 7 days shows the prompt again.
			long suggestTime = SharedHelper.getSuggestTime(this);
			long currentTime = System.currentTimeMillis();
			if (suggestTime == 0 || currentTime - suggestTime >= 7 * 24 * 3600 * 1000) {
				showSuggest();
			}
		}


		String strPractExp = doctor.getPractExp();
		if (StringHelper.isEmpty(strPractExp)) {
			strPractExp = "未填写";
		}

		// 填充控件

		realName.setText(strRealName);
		// The tag is set even when the URL is empty; in that case no load starts and the layout's
		// own image stays.
		headImg.setTag(strHeadimgUrl);

		if (!TextUtils.isEmpty(strHeadimgUrl)) {
			AsyncImageLoader.getInstance().loadImage(headImg, strHeadimgUrl);
		}
		birthday.setText(strBirthday);
		nativePlace.setText(strNativePlace);
		goodAt.setText(strGoodAt);
		practExp.setText(strPractExp);

		if(doctor.getPost() != null) {
			postName.setText(doctor.getPost().getDictName());
		}

		// The label gets the hospital name plus two spaces, then the department is appended to
		// whatever text the label holds. For example, hospital A and department B give "A  B".
		// With no hospital, the department is appended to the layout's text.
		if (doctor.getHospital() != null) {
			hospitalDepartmentName.setText(doctor.getHospital().getHospitalName()
					+ "  ");
		}
		if (doctor.getDept() != null){
			hospitalDepartmentName.setText(hospitalDepartmentName.getText().toString()+doctor.getDept().getDeptName());
		}



		if(!TextUtils.isEmpty(doctor.getMobile())){
			String mobile = doctor.getMobile();

			//再隐藏手机号中间四位
			String mobile_format = mobile.substring(0, 3)+" **** "+mobile.substring(mobile.length()-4, mobile.length());
			telphoneNum.setText(mobile_format);

		}
		
	}

	/**
	 * Cancel records the current time so the seven-day wait in onCreate restarts. The OK button
	 * opens the specialty editor without recording a time, so the prompt can appear again on the
	 * next visit if the specialty is still empty.
	 */
	private void showSuggest(){
		final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
		customConfirm.setGravity(Gravity.CENTER);
		customConfirm.setTitle("请完善信息");
		customConfirm.setTextGravity(Gravity.CENTER);
		customConfirm.setConfirmText("更利于您个人品牌的推广");
		customConfirm.setOkBtnText("去完善");
		customConfirm.setCancelBtnText("以后再说");
		customConfirm.setLineGone(true);
		customConfirm.setConfirmOk(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customConfirm.dismiss();
				Intent intent = new Intent();
				intent.setClass(UsercenterBaseinfoActivity.this, UsercenterBaseinfoGoodatActivity.class);
				startActivityForResult(intent, REQUEST_CODE_GOODAT);
			}
		});
		customConfirm.setConfirmCancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedHelper.updateSuggestTime(UsercenterBaseinfoActivity.this, System.currentTimeMillis());
				customConfirm.dismiss();
			}
		});
		customConfirm.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor changes nothing. On success, every editor must return its new text
		// under the "strUpdateResult" extra.
		if (resultCode == RESULT_OK) {

			String strUpdateValue = data.getExtras().getString("strUpdateResult");

			// Unknown request codes match no case and are ignored.
			switch (requestCode) {
			case REQUEST_CODE_BIRTHDAY:

				birthday.setText(strUpdateValue);
				break;

			case REQUEST_CODE_NATIVEPLACE:

				nativePlace.setText(strUpdateValue);
				break;

			case REQUEST_CODE_GOODAT:

				goodAt.setText(strUpdateValue);
				break;

			case REQUEST_CODE_PRACTEXP:

				practExp.setText(strUpdateValue);
				break;
			}
		}
	}

	@OnClick({R.id.user_baseinfo_img_head,R.id.item_birthday,R.id.item_nativePlace,R.id.item_maxcard,R.id.item_goodAt,R.id.item_practExp})
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {

		// 个人头像
		case R.id.user_baseinfo_img_head:
			// Passes the part of the URL before the first '@', or the whole URL if it has none.
			intent.putExtra("fileUrl", strHeadimgUrl.split("@")[0]);
			intent.setClass(this,GalleryActivity.class);
			startActivity(intent);

			break;
		// 出生日期
		case R.id.item_birthday:

			intent.setClass(this, UsercenterBaseinfoBirthdayActivity.class);
			startActivityForResult(intent, REQUEST_CODE_BIRTHDAY);
			break;

		// 籍贯
		case R.id.item_nativePlace:

			intent.setClass(this, UsercenterBaseinfoNativeplaceActivity.class);
			startActivityForResult(intent, REQUEST_CODE_NATIVEPLACE);
			break;

		// 医疗名片
		case R.id.item_maxcard:
			// Started without a request code, so no label changes when the user returns.
			intent.setClass(this, UsercenterBaseinfoMaxcardActivity.class);
			startActivity(intent);
			break;

		// 擅长
		case R.id.item_goodAt:
			intent.setClass(this, UsercenterBaseinfoGoodatActivity.class);
			startActivityForResult(intent, REQUEST_CODE_GOODAT);
			break;

		// 执业经历
		case R.id.item_practExp:
			intent.setClass(this, UsercenterBaseinfoPractexpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_PRACTEXP);
			break;
		}
	}


}
