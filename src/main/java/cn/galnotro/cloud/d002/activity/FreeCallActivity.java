/*
 * Shows the current doctor and a member side by side and places a call between them. The member's
 * name, phone and head image arrive as intent extras, and the call button runs CallTask with both
 * numbers. When the task succeeds, a phone-state broadcast receiver is registered and
 * CallingActivity starts. The receiver is unregistered when a ReceiverCallEvent arrives or the
 * activity is destroyed, and registration always removes any earlier receiver first.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.BroadCastReceiver.CallPhoneReceiver;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.CallTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.event.ReceiverCallEvent;
import cn.galnotro.cloud.d002.util.AsyncImageLoader;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

public class FreeCallActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener, CallTask.onCallFinishListener {


    @Bind(R.id.free_call_title)
    TitleView title;
    @Bind(R.id.free_call_doctor_img)
    ImageView doctorImg;
    @Bind(R.id.free_call_doctor_name)
    TextView doctorName;
    @Bind(R.id.free_call_doctor_tel)
    TextView doctorTel;
    @Bind(R.id.free_call_contact_img)
    ImageView memberImg;
    @Bind(R.id.free_call_contact_name)
    TextView memberName;
    @Bind(R.id.free_call_contact_tel)
    TextView memberTel;
    private Doctor doctor;
    private String name;
    private String tel;
    private String headImg;
    private CallTask callTask;
    /**
     * Non-null only while registered; unRegistCallReceiver uses this to avoid unregistering the
     * same receiver twice.
     */
    private CallPhoneReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_call);
        title.setLeftListener(this);
        doctor = getCurUser();
        Intent intent = getIntent();
        name = intent.getStringExtra("memberName");
        tel = intent.getStringExtra("memberTel");
        headImg = intent.getStringExtra("memberHeadImg");
        initView();

    }

    private void initView() {
        doctorName.setText(doctor.getRealName());
        doctorTel.setText(doctor.getMobile());
        // The doctor's own head image is read from SharedHelper by doctor id and converted to a
        // 50x50 URL; an empty result skips loading.
        String headimgUrl = UIHelper.getInstance().getMemberHeadUrlFromUrl(SharedHelper.getUserHeadImg(this, doctor.getId()), 50, 50);
        doctorImg.setTag(headimgUrl);

        if(!TextUtils.isEmpty(headimgUrl))
            AsyncImageLoader.getInstance().loadImage(doctorImg,headimgUrl);

        memberName.setText(name);

        if(!TextUtils.isEmpty(tel)){
            memberTel.setText(tel);
        }else {
            // A missing or empty phone number shows a placeholder label, and onClick then refuses
            // to call.
            memberTel.setText("未绑定");
        }

        if(!TextUtils.isEmpty(headImg)){
            // A member URL that already contains "@" is used as given; any other URL is first
            // passed through getMemberHeadUrlFromUrl at 50x50, like the doctor's image.
            if (!headImg.contains("@")) {
                headImg = UIHelper.getInstance().getMemberHeadUrlFromUrl(headImg, 50, 50);
            }
            memberImg.setTag(headImg);
            AsyncImageLoader.getInstance().loadImage(memberImg,headImg);
        }
    }

    @OnClick(R.id.free_call_btn)
    public void onClick() {
        if(!TextUtils.isEmpty(tel)){
            callMember();
        }else {
            ToastHelper.showToast(this,"该患者未绑定手机号码");
        }
    }

    public void callMember(){
        callTask = new CallTask(this,doctor);
        // The doctor's mobile number is passed first and the member's number second.
        callTask.execute(doctor.getMobile(),tel);
        callTask.setOnCallFinishListener(this);
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    @Override
    public void onCallFinish(ResponseResult<String> responseResult) {
        if(responseResult.getSuccess()){
            // The receiver is registered only after the server accepts the call, just before
            // CallingActivity is started.
            registCallReceiver();
            startActivity(CallingActivity.class);
        }else {
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    public void onEvent(ReceiverCallEvent event){
        // 通话状态变化后注销广播接收器
          unRegistCallReceiver();
    }

    public void registCallReceiver(){
        // Unregisters any earlier receiver first, so repeated successful calls leave only one
        // registered.
        unRegistCallReceiver();
        receiver = new CallPhoneReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from outliving this activity.
        unRegistCallReceiver();
        super.onDestroy();
    }

    public void unRegistCallReceiver(){
        if(receiver != null)
            unregisterReceiver(receiver);
        // Cleared even when nothing was registered, so the null check stays accurate for the next
        // call.
        receiver = null;
    }
}
