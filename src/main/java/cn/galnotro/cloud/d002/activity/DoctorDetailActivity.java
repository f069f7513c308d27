/*
 * Shows one doctor's profile and offers the friend action that fits how the screen was opened:
 * send a message, accept or ignore a request, add a friend, or delete one from the title bar.
 * onCreate reads the type and status extras, sets button labels and visibility, then resolves the
 * shown doctor from a contacts or doctor extra and fills the views. Each action opens a confirm
 * dialog whose OK starts a background task carrying the current user. The task calls back one of
 * the finish listeners, which either toasts the server message or passes an outcome code to
 * requestSuccess, which sets an activity result and closes the screen.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.AddDoctorTask;
import cn.galnotro.cloud.d002.asynctask.AgreeAddDoctorTask;
import cn.galnotro.cloud.d002.asynctask.IgnoreDoctorTask;
import cn.galnotro.cloud.d002.asynctask.RemoveFriendTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Hospital;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.bean.SysDepartment;
import cn.galnotro.cloud.d002.bean.SysDict;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.event.RemoveDoctorEvent;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

public class DoctorDetailActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener,
        TitleView.OnTitleViewRightTextClickListener, AddDoctorTask.onAddDoctorFinishListener,
        IgnoreDoctorTask.onIgnoreDoctorFinishListener, AgreeAddDoctorTask.onAgreeAddDoctorFinishListener,
        RemoveFriendTask.onRemoveFriendFinishListener
{

    @Bind(R.id.doctor_detail_title)
    TitleView titleView;
    @Bind(R.id.doctor_detail_head)
    ImageView headImg;
    @Bind(R.id.doctor_detail_name)
    TextView name;
    @Bind(R.id.doctor_detail_position)
    TextView position;
    @Bind(R.id.doctor_detail_hospital)
    TextView hospital;
    @Bind(R.id.doctor_detail_department)
    TextView department;
    @Bind(R.id.doctor_detail_goodAt)
    TextView goodAt;
    @Bind(R.id.doctor_detail_experience)
    TextView experience;
    @Bind(R.id.doctor_detail_blue_btn)
    Button blueBtn;
    @Bind(R.id.doctor_detail_write_btn)
    Button writeBtn;

    /**
     * Entry code compared with the four from* values below. It is -1 when the extra is missing,
     * which matches none of them and leaves the buttons as the layout defines them.
     */
    private int type;
    /**
     * Read only for the add-doctor entry: -1 or 3 offers adding, 1 disables the button, 2 allows
     * messaging and deletion. The default 0 takes none of these branches.
     */
    private int status;
    /**
     * Plain instance fields used as constants; nothing reassigns them.
     */
    private int fromAddDoctor = 0;
    private int fromNewDoctor = 1;
    private int fromDoctorList = 2;
    private int fromDoctorChat = 3;

    /**
     * contacts and shownDoctor describe the person displayed, while doctor is the logged-in user
     * handed to every task.
     */
    private Contacts contacts;
    private Doctor shownDoctor;
    private Doctor doctor;

    /**
     * Each field keeps the most recently started task of its kind; starting another replaces the
     * reference.
     */
    private RemoveFriendTask removeFriendTask;
    private AddDoctorTask addDoctorTask;
    private IgnoreDoctorTask ignoreDoctorTask;
    private AgreeAddDoctorTask agreeAddDoctorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);

        doctor = getCurUser();

        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        status = intent.getIntExtra("status", 0);

        // The delete text is hidden by default. Only the list entry, the chat entry and the add
        // entry with status 2 show it and register this activity as its listener.
        titleView.setRightTxtInvisibie(true);

        if (type == fromDoctorList)
        {
            titleView.setRightTxtInvisibie(false);
            titleView.setRightTextListener(this);
            blueBtn.setText("发送消息");
            writeBtn.setVisibility(View.GONE);
        }
        else if (type == fromNewDoctor)
        {
            blueBtn.setText("接受");
            writeBtn.setVisibility(View.VISIBLE);
        }
        else if (type == fromAddDoctor)
        {
            writeBtn.setVisibility(View.GONE);
            if (status == -1 || status == 3)
            {
                blueBtn.setText("添加好友");
            }
            else if (status == 1)
            {
                blueBtn.setEnabled(false);
                blueBtn.setText("等待对方验证");
            }
            else if (status == 2)
            {
                titleView.setRightTxtInvisibie(false);
                titleView.setRightTextListener(this);
                blueBtn.setText("发送消息");
            }
        }
        else if (type == fromDoctorChat)
        {
            blueBtn.setText("发送消息");
            writeBtn.setVisibility(View.GONE);
            titleView.setRightTxtInvisibie(false);
            titleView.setRightTextListener(this);
        }

        // A contacts extra takes priority. Otherwise the doctor extra is used and its own
        // contacts, possibly null, are taken from it. With neither extra, shownDoctor stays null
        // and the views keep their layout text.
        contacts = (Contacts) intent.getSerializableExtra("contacts");
        if (contacts == null)
        {
            shownDoctor = (Doctor) intent.getSerializableExtra("doctor");
            if (shownDoctor != null)
                contacts = shownDoctor.getContacts();
        }
        else
        {
            shownDoctor = contacts.getDoctor();
        }

        if (shownDoctor != null)
            initDoctorView();

        titleView.setLeftListener(this);
    }

    /**
     * 显示用户信息
     */
    private void initDoctorView()
    {
        // Each field is written only when its value is non-empty, so missing data leaves the
        // layout's text. goodAt and experience instead fall back to a not-filled label.
        if (!TextUtils.isEmpty(shownDoctor.getRealName()))
            name.setText(shownDoctor.getRealName());

        if (!TextUtils.isEmpty(shownDoctor.getHeadimg()))
        {
            // Asks UIHelper for a 40 by 40 variant of the head image URL. Glide shows the
            // placeholder drawable until the image loads.
            String url = UIHelper.getInstance().getMemberHeadUrlFromUrl(shownDoctor.getHeadimg(), 40, 40);

            Glide.with(this).load(url).placeholder(R.drawable.btn_sign_head).into(headImg);

        }

        Hospital hospital = shownDoctor.getHospital();
        if (hospital != null && !TextUtils.isEmpty(hospital.getHospitalName()))
        {
            // The local hospital shadows the TextView field of the same name, so this. is needed
            // to reach the view.
            this.hospital.setText(hospital.getHospitalName());
        }

        SysDict post = shownDoctor.getPost();
        if (post != null && !TextUtils.isEmpty(post.getDictName()))
        {
            position.setText(post.getDictName());
        }

        SysDepartment dept = shownDoctor.getDept();
        if (dept != null && !TextUtils.isEmpty(dept.getDeptName()))
        {
            department.setText(dept.getDeptName());
        }

        if (!TextUtils.isEmpty(shownDoctor.getGoodAt()))
        {
            goodAt.setText(shownDoctor.getGoodAt());
        }
        else
        {
            goodAt.setText("未填写");
        }

        if (!TextUtils.isEmpty(shownDoctor.getPractExp()))
        {
            experience.setText(shownDoctor.getPractExp());
        }
        else
        {
            experience.setText("未填写");
        }
    }

    @OnClick({R.id.doctor_detail_head, R.id.doctor_detail_blue_btn, R.id.doctor_detail_write_btn})
    public void onClick(View v)
    {
        // The blue button's behaviour repeats the type and status branches of onCreate, so its
        // action matches the label set there.
        switch (v.getId())
        {
            case R.id.doctor_detail_head:
                // Without a loaded doctor there is no image URL to hand to the gallery.
                if (shownDoctor == null)
                    break;
                Intent intent = new Intent(this,GalleryActivity.class);
                intent.putExtra("fileUrl",shownDoctor.getHeadimg());
                startActivity(intent);

                break;
            case R.id.doctor_detail_blue_btn:
                if (type == fromDoctorList)
                {
                    Intent chatIntent = new Intent(this, DoctorChatDetailActivity.class);
                    chatIntent.putExtra("contacts", contacts);
                    startActivity(chatIntent);
                    finish();
                }
                else if (type == fromNewDoctor)
                {
                    // The accept request is keyed by the contacts record id, not by the doctor id.
                    showAgreeAddFriendDialog(contacts.getId());
                }
                else if (type == fromAddDoctor)
                {
                    // Status 1 takes no branch here, matching the button disabled in onCreate.
                    if (status == -1 || status == 3)
                    {
                        showAddFriendDialog(shownDoctor.getId());
                    }
                    else if (status == 2) {
                    // Instead of opening a chat, this returns the doctor id to the caller under
                    // result code 5.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("friend",shownDoctor.getId());
                    setResult(5,resultIntent);
                    finish();
                    }
                }
                else if (type == fromDoctorChat)
                {
                    // The chat entry just returns RESULT_OK, so the caller resumes its chat.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.doctor_detail_write_btn:
                // The ignore button is made visible only for the new-doctor entry; the others set
                // it to GONE.
                showIgnoreFriendDialog(contacts.getId());
                break;
        }
    }

    @Override
    public void onTitleViewLeftClick() {
        // Result code 321 marks leaving through the title's left button, distinct from the codes
        // set in requestSuccess.
        setResult(321);
        finish();
    }

    @Override
    public void onTitleViewRightTextClick() {
        // Prefers the contact's friend id, and falls back to the doctor's own id when no contacts
        // is known.
        if(contacts!=null){
            deleteDoctorDialog(contacts.getFriend());
        }else if(shownDoctor!=null){
            deleteDoctorDialog(shownDoctor.getId());
        }
    }

    /**
     * The dialog starts the remove task only from its OK listener, after dismissing itself. Cancel
     * just dismisses.
     */
    private void deleteDoctorDialog(final String friend) {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setTitle("确定删除该好友？");
        customConfirm.setTextGravity(Gravity.CENTER);
        customConfirm.setConfirmText("同时删除对方的聊天记录");
        customConfirm.setOkBtnText("确定");
        customConfirm.setCancelBtnText("取消");
        customConfirm.setLineGone(true);
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customConfirm.dismiss();
                setRemoveFriendTask(friend);
            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();
    }

    /**
     * friendId is the shown doctor's id. OK dismisses the dialog and then sends the friend
     * request.
     */
    public void showAddFriendDialog(final String friendId) {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确定添加该好友？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
                setAddDoctorTask(friendId);
            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();
    }


    public void showAgreeAddFriendDialog(final String contactId) {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确定同意添加该好友？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
                setAgreeAddDoctorTask(contactId);

            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();
    }


    public void showIgnoreFriendDialog(final String contactId) {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确定忽略该好友？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
                setIgnoreDoctorTask(contactId);

            }
        });
        customConfirm.setConfirmCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
            }
        });
        customConfirm.show();
    }

    /**
     * 申请添加好友
     */
    public void setAddDoctorTask(String friendId) {
        // The listener is set before execute so the result reaches onAddDoctorFinish.
        addDoctorTask = new AddDoctorTask(doctor);
        addDoctorTask.setOnAddDoctorFinishListener(this);
        addDoctorTask.execute(friendId);
    }

    /**
     * 忽略好友
     */
    public void setIgnoreDoctorTask(String contactId) {
        // Unlike the add and remove tasks, this task and the agree task also receive the activity.
        ignoreDoctorTask = new IgnoreDoctorTask(this, doctor);
        ignoreDoctorTask.setOnIgnoreDoctorFinishListener(this);
        ignoreDoctorTask.execute(contactId);
    }

    /**
     * 同意添加好友
     */
    public void setAgreeAddDoctorTask(String contactId) {
        agreeAddDoctorTask = new AgreeAddDoctorTask(this, doctor);
        agreeAddDoctorTask.setOnAgreeAddDoctorFinishListener(this);
        agreeAddDoctorTask.execute(contactId);
    }

    /**
     * 删除好友
     */
    public void setRemoveFriendTask(String friend) {
        removeFriendTask = new RemoveFriendTask(doctor);
        removeFriendTask.setOnRemoveFriendFinish(this);
        removeFriendTask.execute(friend);
    }


    @Override
    public void onAddDoctorFinish(ResponseResult<String> responseResult) {
        // A failure shows the server message and keeps the screen open so the user can try again;
        // the other three callbacks do the same.
        if(responseResult.getSuccess()){
            requestSuccess(0);
        }else{
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    @Override
    public void onIgnoreDoctorFinish(ResponseResult<String> responseResult) {
        if(responseResult.getSuccess()){
            requestSuccess(2);
        }else{
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    @Override
    public void onAgreeAddDoctorFinish(ResponseResult<String> responseResult) {
        if(responseResult.getSuccess()){
            requestSuccess(1);
        }else{
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    @Override
    public void onRemoveFriendFinish(ResponseResult<String> responseResult) {
        if(responseResult.getSuccess()){
            requestSuccess(3);
        }else{
            ToastHelper.showToast(this,responseResult.getMsg());
        }

    }

    /**
     * This type parameter is an outcome code, not the entry field of the same name. The callbacks
     * pass 0 for a request sent, 1 for accepted, 2 for ignored and 3 for removed. Each case sets a
     * result the caller can read and then finishes.
     */
    public void requestSuccess(int type) {
        switch (type) {
            case 0:
                ToastHelper.showToast(this, "已向对方发送添加好友请求,请耐心等待。");
                // Only the add outcome also tells the user the request is waiting for the other
                // side.
                setResult(RESULT_OK);
                finish();
                break;
            case 1:
                setResult(1);
                finish();
                break;
            case 2:
                setResult(2);
                finish();
                break;
            case 3:
                // Posts only when some subscriber is registered and a contacts id exists, so other
                // screens can drop the removed contact. The event's second argument is passed as
                // null.
                if(EventBus.getDefault().hasSubscriberForEvent(RemoveDoctorEvent.class)&&contacts!=null){
                    EventBus.getDefault().post(new RemoveDoctorEvent(contacts.getId(),null));
                }
                setResult(3);
                finish();
                break;
        }
    }
}
