package cn.galnotro.cloud.d002.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.UserCenterMsgUnReadTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.MiExToast;

import com.lzy.ui.PullZoomView;

/**
 * User center tab, shown inside IndexActivity. It shows the doctor's name, head image, unread
 * count and consult price.
 */
public class UsercenterIndexActivity extends BaseActivity {

	private Doctor doctor;
	
	@Bind(R.id.item_service_show)
	TextView servicePrice;

	@Bind(R.id.user_center_pzv)
	PullZoomView pzv;

	// 是否已经开放图文
	private int isConsult;
	private int consultPriceYuan;
	private TextView menu_point_usercenter;
	private IndexActivity parent;

	private int REQUEST_CODE_MSG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getParent is cast to IndexActivity, so this screen must be hosted as a child of
		// IndexActivity. With no parent, the call to full below fails with a null pointer.
		parent = (IndexActivity)getParent();
		parent.full(true);
		setContentView(R.layout.activity_usercenter_index);
		setDoubleExit(true);//双击提示退出
		doctor = getCurUser();
		initView();
	}
	
	public void initView(){
		showGuide();
		pzv.setIsParallax(true);
		pzv.setIsZoomEnable(true);
		pzv.setSensitive(1.5f);
		pzv.setZoomTime(500);

		// The unread dot sits in the parent's menu table, not in this layout. It starts hidden and
		// is left to UserCenterMsgUnReadTask to update.
		menu_point_usercenter = (TextView)((LinearLayout)parent.findViewById(R.id.menu_table)).findViewById(R.id.menu_point_usercenter);
		menu_point_usercenter.setVisibility(View.GONE);
		new UserCenterMsgUnReadTask(doctor, menu_point_usercenter, (TextView) findViewById(R.id.item_message_num)).execute();

		TextView realName = (TextView)findViewById(R.id.txt_realName);
		realName.setText(doctor.getRealName());
		ImageView headImg = (ImageView)findViewById(R.id.img_head);
		// The stored head image URL is requested at 70 by 70. Loading is skipped when the
		// resulting URL is empty.
		String headimgUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(SharedHelper.getUserHeadImg(this,doctor.getId()), 70, 70);
		headImg.setTag(headimgUrl);
		if(!TextUtils.isEmpty(headimgUrl))AsyncImageLoader.getInstance().loadImage(headImg, headimgUrl);
		initServicePrice();
	}

	//初始化服务包价钱
	public void initServicePrice(){
		isConsult = doctor.getReferImgText();
		// getPrice is divided by 100 for display, and integer division drops the remainder. For
		// example, 1550 shows as "15元/次" and 99 shows as "0元/次".
		consultPriceYuan = doctor.getPrice() / 100;
		// Only a value of exactly 0 counts as not opened. Any other value shows the price.
		if(isConsult == 0){
			servicePrice.setText("未开通");
		} else{
			servicePrice.setText(consultPriceYuan + "元/次");
		}
	}


	//显示引导层
	public void showGuide(){
		if (isFirst()) {
			MiExToast miToast;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_personal);
			} else {
				miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_personal);
			}
			miToast.setDuration(Toast.LENGTH_SHORT);
			miToast.show();
		}
	}

	/**
	 * Returns true only on the first call while the "isUserFirst" preference is unset. The flag is
	 * written with commit before returning, so the guide appears once.
	 */
	@Override
	public boolean isFirst(){
		SharedPreferences sp = getSharedPreferences("first", MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isUserFirst", true);
		if (isFirst) {
			sp.edit().putBoolean("isUserFirst", false).commit();
		}
		return isFirst;
	}


	@OnClick({  R.id.item_baseinfo,
				R.id.item_service,
				R.id.item_safe,
				R.id.item_outpatient,
				R.id.item_wallet,
				R.id.item_set,
				R.id.item_help,
				R.id.item_message,
				R.id.item_recommend })
	public void onClick(View v){

		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.item_baseinfo :
				intent.setClass(this, UsercenterBaseinfoActivity.class);
				startActivity(intent);
				break;
			case R.id.item_service :
				intent.setClass(this, UsercenterServiceActivity.class);
				// Request code 2 pairs with result code 3 in onActivityResult, which reloads the
				// price.
				startActivityForResult(intent,2);
				break;
			case R.id.item_safe :
				intent.setClass(this, CommonBrowse.class);
				intent.putExtra("url","d/insurance_ajax.shtml?doctorid="+doctor.getId());
				startActivity(intent);
				break;
			case R.id.item_outpatient :
				intent.setClass(this, OutPatientActivity.class);
				startActivity(intent);
				break;
			case R.id.item_wallet :
				intent.setClass(this, UsercenterWalletActivity.class);
				startActivity(intent);
				break;
			case R.id.item_set :
				intent.setClass(this, UsercenterSetActivity.class);
				startActivity(intent);
				break;
			case R.id.item_help :
				intent.setClass(this, UsercenterHelpActivity.class);
				startActivity(intent);
				break;
			case R.id.item_message :
				intent.setClass(this, UsercenterMessageActivity.class);
				startActivityForResult(intent, REQUEST_CODE_MSG);
				break;
			case R.id.item_recommend :
				intent.setClass(this, UsercenterRecommendActivity.class);
				startActivity(intent);
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Coming back from the message screen with RESULT_OK re-runs the unread count, so the dot
		// and the item count match again.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MSG){
			new UserCenterMsgUnReadTask(doctor, menu_point_usercenter, (TextView) findViewById(R.id.item_message_num)).execute();

		}else if (resultCode == 3 && requestCode == 2){
			// The current user is read again, so initServicePrice uses it rather than the object
			// taken in onCreate.
			doctor = getCurUser();
			initServicePrice();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// full(true) is applied again on every resume, not only at creation.
		parent.full(true);
	}
}
