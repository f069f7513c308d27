/*
 * Shows one patient contact's profile header above a list of that member's case history. For a
 * pending request, the doctor can accept or ignore it. For an existing contact, the doctor can
 * edit the remark and group, call, message, or delete them. init fills the header from intent
 * extras, and the isNew flag then picks the flow: a new request loads case history directly, while
 * an existing contact first loads its remark record and loads case history from that callback.
 * Async task listeners report the results, edited remarks return through onActivityResult, and
 * group changes arrive as EventBus onEvent calls that also update the local contact store.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ContactsDetailAdapter;
import cn.galnotro.cloud.d002.asynctask.AddContactTask;
import cn.galnotro.cloud.d002.asynctask.IgnoreDoctorTask;
import cn.galnotro.cloud.d002.asynctask.LoadMemberCaseHistory;
import cn.galnotro.cloud.d002.asynctask.LoadRemarkTask;
import cn.galnotro.cloud.d002.asynctask.RemoveFriendTask;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MemberCaseHistory;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.event.NewGroupTitleEvent;
import cn.galnotro.cloud.d002.event.RemoveContactEvent;
import cn.galnotro.cloud.d002.event.RemoveGroupEvent;
import cn.galnotro.cloud.d002.event.UpdateGroupTitleEvent;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.MemberHistoryDbService;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理好友申请，以及修改好友备注，好友分组
 */
public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener, LoadRemarkTask.onLoadRemarkFinishListener, AddContactTask.onAddContactFinishListener, TitleView.OnTitleViewLeftClickListener, TitleView.OnTitleViewRightTextClickListener, RemoveFriendTask.onRemoveFriendFinishListener, LoadMemberCaseHistory.onLoadFinishListener {

    private TextView remarkDetail;
    /**
     * Its role depends on isNew: it accepts a pending request, or it opens the consult history for
     * an existing contact.
     */
    @Bind(R.id.contact_btn_check)
    Button contactBtn;
    /**
     * Shown and given a click listener only for new requests, in changeContactBtnText.
     */
    @Bind(R.id.contact_btn_write)
    Button ignoreBtn;

    private Doctor doctor;
    private boolean isNew;
    /**
     * Starts as the intent extra and is replaced by the loaded record's id in onLoadRemarkFinish.
     * It is sent to the add, ignore and set-group requests.
     */
    private String contactId;
    private LinearLayout groupLl;
    private TextView group;
    /**
     * Assigned only when the remark record loads, and passed to the remark editor.
     */
    private String id;
    private String groupId;
    private String groupTitle;
    private String name;
    /**
     * Defaults to -1 and is only handed back to the caller when the remark was changed.
     */
    private int position;
    @Bind(R.id.lsvMedicalRecord)
    ListView listView;
    private ArrayList<MemberCaseHistory> medicalRecords;
    private ContactsDetailAdapter adapter;
    private View itemEmpty;
    @Bind(R.id.contact_title)
    TitleView titleView;
    /**
     * Filled from the same member_id extra as memberId. This copy drives the remark lookup and
     * deletion; memberId drives case history, messaging and the local store.
     */
    private String modelId;
    private String head;
    private String tel;
    private LinearLayout addRemark;
    private LinearLayout remarkAll;

    private int imgWidthPx = 0;
    private int imgHeightPx = 0;
    private String imgLaster = "";
    private LoadRemarkTask remarkTask;
    private LinearLayout.LayoutParams imgLayoutParams;
    private LoadMemberCaseHistory caseHistory;
    private String memberId;
    /**
     * Set once the remark editor returns OK, and checked on back to decide whether result data is
     * returned.
     */
    private boolean updateRemark;
    private RemoveFriendTask removeTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        doctor = getCurUser();
        // The bound views are used right after setContentView, so they must already be bound at
        // that point.
        titleView.setLeftListener(this);
        titleView.setRightTextListener(this);
        contactBtn.setOnClickListener(this);
        init();
    }

    /**
     * Inflates the header, fills it from extras, attaches the list adapter, and then starts the
     * first load through changeContactBtnText.
     */
    public void init() {

        View headView = LayoutInflater.from(this).inflate(
                R.layout.head_contanct_detail, null);
        remarkAll = (LinearLayout) headView.findViewById(R.id.contact_detail_remark_all);
        addRemark = (LinearLayout) headView.findViewById(R.id.contact_detail_remark);
        remarkDetail = (TextView) headView.findViewById(R.id.contact_detail_remark_detail);
        group = (TextView) headView.findViewById(R.id.contact_detail_remark_groupTitle);
        groupLl = (LinearLayout) headView.findViewById(R.id.contact_detail_group);

        headView.findViewById(R.id.contacts_detail_call).setOnClickListener(this);
        headView.findViewById(R.id.contacts_detail_mass).setOnClickListener(this);
        TextView tvName = (TextView) headView.findViewById(R.id.contacts_detail_name);
        TextView tvGender = (TextView) headView.findViewById(R.id.contacts_detail_gender);
        TextView tvAge = (TextView) headView.findViewById(R.id.contacts_detail_age);
        TextView tvTel = (TextView) headView.findViewById(R.id.contacts_detail_tel);
        ImageView ivHead = (ImageView) headView.findViewById(R.id.contacts_detail_head);
        // The avatar target size is 50dp wide by 45dp high, converted to pixels for this screen.
        imgWidthPx = DimenUtils.dip2px(this, 50);
        imgHeightPx = DimenUtils.dip2px(this, 45);

        Intent intent = getIntent();
        // A type extra of 1 hides the right title text, which is the delete action handled in
        // onTitleViewRightTextClick.
        if (intent.getIntExtra("type", -1) == 1) {
            titleView.setRightTxtGone(true);
        }
        isNew = intent.getBooleanExtra("isNew", false);
        contactId = intent.getStringExtra("contactId");
        groupTitle = intent.getStringExtra("groupTitle");
        groupId = intent.getStringExtra("groupId");
        name = intent.getStringExtra("name");
        position = intent.getIntExtra("position", -1);
        modelId = intent.getStringExtra("member_id");
        head = intent.getStringExtra("head");
        tel = intent.getStringExtra("tel");
        String gender = intent.getStringExtra("gender");
        String age = intent.getStringExtra("age");
        memberId = intent.getStringExtra("member_id");
        // Empty extras leave the layout's default text in place. A missing phone number shows a
        // "not bound" message instead.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        if (!TextUtils.isEmpty(gender)) {
            tvGender.setText(gender);
        }
        if (!TextUtils.isEmpty(age)) {
            tvAge.setText(age);
        }
        if (!TextUtils.isEmpty(tel)) {
            tvTel.setText(tel);
        } else {
            tvTel.setText("手机号码未绑定");
        }
        // The avatar is only clickable when a head URL exists, so previewImg is only reached with
        // a non-empty head.
        if (head != null && !TextUtils.isEmpty(head)) {
            Glide.with(this).load(head).placeholder(R.drawable.btn_sign_head).into(ivHead);
            ivHead.setOnClickListener(this);
        }
        imgLaster = "@1e_1c_0o_0l_" + String.valueOf(imgHeightPx) + "h_" + String.valueOf(imgWidthPx)
                + "w_50q.src";
        imgLayoutParams = new LinearLayout.LayoutParams(imgWidthPx, imgHeightPx);
        imgLayoutParams.setMargins(DimenUtils.dip2px(this, 5), 0, 0, 0);
        // The adapter keeps this same list instance, and onLoadFinish refills it in place so that
        // notifyDataSetChanged picks up the new items.
        medicalRecords = new ArrayList<>();
        // 把表头添加在listview中
        itemEmpty = findViewById(R.id.item_empty);
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headView);
        adapter = new ContactsDetailAdapter(this, medicalRecords);
        listView.setAdapter(adapter);
        changeContactBtnText(isNew);
    }

    /**
     * For a new request, this shows the ignore button, labels the main button as accept, hides the
     * remark and group section, and loads history at once. For an existing contact, it loads the
     * remark record, whose callback then loads history.
     */
    private void changeContactBtnText(boolean isNew) {
        if (isNew) {
            ignoreBtn.setVisibility(View.VISIBLE);
            ignoreBtn.setOnClickListener(this);
            contactBtn.setText("同意添加");
            remarkAll.setVisibility(View.GONE);
            loadMemberCaseHistory();
        } else {
            ignoreBtn.setVisibility(View.GONE);
            contactBtn.setText("查看咨询记录");
            loadRemark();
        }
    }


    public void addNewContact() {
        AddContactTask addContactTask = new AddContactTask(this, doctor);
        addContactTask.setOnAddContactFinishListener(this);
        addContactTask.execute(contactId);
    }

    /**
     * When no member id was passed, nothing loads and the list stays empty without showing the
     * empty view.
     */
    public void loadMemberCaseHistory() {
        if (!TextUtils.isEmpty(memberId)) {
            caseHistory = new LoadMemberCaseHistory(this, doctor);
            caseHistory.setOnLoadFinishListener(this);
            caseHistory.execute(memberId);
        }
    }

    /**
     * Queries with the current user's id and keys plus modelId. The result arrives in
     * onLoadRemarkFinish.
     */
    public void loadRemark() {
        remarkTask = new LoadRemarkTask(getCurUser().getId(), modelId, getCurUser().getKeys());
        remarkTask.setOnLoadRemarkFinishListener(this);
        remarkTask.execute();
    }

    /**
     * A null or empty remark shows the placeholder "未填写". Otherwise every space is removed, so "Li
     * Ming" becomes "LiMing". onTitleViewLeftClick maps the placeholder back to an empty string.
     */
    private void setRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            remarkDetail.setText("未填写");
        } else {
            remark = remark.replaceAll(" ", "");
            remarkDetail.setText(remark);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_btn_check:
                if (isNew) {
                    addNewContact();
                } else {
                    checkConsultHistory();
                }
                break;
            case R.id.contact_btn_write:
                ignoreContact();
                break;
            // Uses request code 1, which onActivityResult ignores, so group changes come back only
            // through the onEvent handlers.
            case R.id.contact_detail_group:
                Intent intent = new Intent(this, SetGroupActivity.class);
                intent.putExtra("groupTitle", groupTitle);
                intent.putExtra("contactId", contactId);
                startActivityForResult(intent, 1);
                break;
            case R.id.contacts_detail_head:
                // Keeps the text before the first '@', so "a.jpg@100w" previews "a.jpg".
                previewImg(head.split("@")[0]);
                break;
            case R.id.contacts_detail_mass:

                sendMes();
                break;
            case R.id.contacts_detail_call:
                Intent callIntent = new Intent(this, FreeCallActivity.class);
                callIntent.putExtra("memberName",name);
                callIntent.putExtra("memberTel",tel);
                callIntent.putExtra("memberHeadImg",head);
                startActivity(callIntent);
                break;
            case R.id.contact_detail_remark:
                addRemark();
                break;
            default:
                break;
        }
    }

    /**
     * On success, this returns result code 2 and closes. On failure, it shows the server message
     * and stays open.
     */
    private void ignoreContact() {
        IgnoreDoctorTask ignoreDoctorTask = new IgnoreDoctorTask(this, doctor);
        ignoreDoctorTask.setOnIgnoreDoctorFinishListener(new IgnoreDoctorTask.onIgnoreDoctorFinishListener() {
            @Override
            public void onIgnoreDoctorFinish(ResponseResult<String> responseResult) {
                if (responseResult.getSuccess()) {
                    ToastHelper.showToast(ContactsDetailActivity.this, "忽略患者成功！");
                    setResult(2);
                    finish();
                } else {
                    ToastHelper.showToast(ContactsDetailActivity.this, responseResult.getMsg());
                }
            }
        });
        ignoreDoctorTask.execute(contactId);
    }

    private void checkConsultHistory() {
        Intent intent = new Intent(this, ConsultSearchActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * 设置备注名
     */
    public void addRemark() {
        Intent intent = new Intent(this, ContactRemark.class);
        intent.putExtra("id", id);
        // Passes the displayed text, which may be the placeholder when no remark exists.
        intent.putExtra("remark", remarkDetail.getText());
        startActivityForResult(intent, 0);
    }

    /**
     * 查看大头像
     */
    private void previewImg(String headurl) {
        Intent intent = new Intent();
        intent.putExtra("fileUrl", headurl);
        intent.setClass(this, GalleryActivity.class);
        startActivity(intent);
    }

    // 获取进入联系人详情得返回值“备注名字”
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a request code of 0 with RESULT_OK is handled. The returned intent is expected
            // to carry the remark extra.
            if (requestCode == 0 && resultCode == RESULT_OK) {
                updateRemark = true;
                String remark = data.getStringExtra("remark");
                setRemark(remark);
            }

    }

    /**
     * A null record removes the remark and group row listeners, so neither can be edited. Either
     * way, case history loads afterwards, which chains the two loads for existing contacts.
     */
    @Override
    public void onLoadRemarkFinish(Contacts result) {
        if (result != null) {
            remarkAll.setVisibility(View.VISIBLE);
            groupId = result.getGroupId();
            // The loaded record's id replaces the contactId from the intent.
            contactId = result.getId();
            MemberGroup memberGroup = result.getGroup();
            // The title is replaced only when the record carries a group. Otherwise the groupTitle
            // extra from the intent is kept.
            if (group != null &&  memberGroup!= null) {
                groupTitle = memberGroup.getTitle();
            }
            if (!TextUtils.isEmpty(groupTitle)) {
                group.setText(groupTitle);
            } else {
                group.setText("未设置");
            }
            groupLl.setOnClickListener(this);
            addRemark.setOnClickListener(this);
            id = result.getId();
            setRemark(result.getNickName());
        } else {
            addRemark.setOnClickListener(null);
            groupLl.setOnClickListener(null);
        }
        loadMemberCaseHistory();
    }

    @Override
    public void onAddContactFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            ToastHelper.showToast(this, "添加新患者成功！");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastHelper.showToast(this, responseResult.getMsg());
        }
    }

    @Override
    public void onTitleViewLeftClick() {
        // A result is set only after a remark edit. Closing without one sets no result, so the
        // caller keeps its current data.
        if (updateRemark) {
            Intent intent = new Intent();
            // Converts the placeholder back to an empty string, so the caller gets "" rather than
            // "未填写".
            intent.putExtra("remark", "未填写".equals(remarkDetail.getText().toString()) ? "" : remarkDetail.getText());
            intent.putExtra("position", position);
            setResult(2, intent);
        }
        finish();
    }

    // 处理删除好友

    public void setRemoveFriendTask(String friend) {
        removeTask = new RemoveFriendTask(doctor);
        removeTask.setOnRemoveFriendFinish(this);
        removeTask.execute(friend);
    }

    @Override
    public void onTitleViewRightTextClick() {
        // Deletes by modelId, the member_id extra.
        deleteContactDialog(modelId);
    }

    /**
     * OK dismisses the dialog and then starts the removal. Cancel only dismisses it.
     */
    private void deleteContactDialog(final String friendId) {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setTitle("确定删除该患者？");
        customConfirm.setTextGravity(Gravity.CENTER);
        customConfirm.setConfirmText("同时删除该患者的咨询记录");
        customConfirm.setOkBtnText("确定");
        customConfirm.setCancelBtnText("取消");
        customConfirm.setLineGone(true);
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();
                setRemoveFriendTask(friendId);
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
     * The removal event is posted only if something subscribes to it. The screen then closes
     * without setting a result.
     */
    @Override
    public void onRemoveFriendFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            if (EventBus.getDefault().hasSubscriberForEvent(RemoveContactEvent.class)) {
                EventBus.getDefault().post(new RemoveContactEvent(modelId));
            }
            finish();
        } else {
            ToastHelper.showToast(this,responseResult.getMsg());
        }
    }

    /**
     * A null result leaves the list untouched. The empty view is only ever made visible here and
     * never hidden again.
     */
    @Override
    public void onLoadFinish(List<MemberCaseHistory> result) {
        if (result != null) {
            medicalRecords.clear();
            for (int i = 0; i < result.size(); i++) {
                medicalRecords.add(result.get(i));
            }
            adapter.notifyDataSetChanged();
            if (medicalRecords.size() == 0) {
                itemEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    // 处理修改分组
    public void onEvent(NewGroupTitleEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getTitle())) {
            groupId = event.getId();
            groupTitle = event.getTitle();
            group.setText(event.getTitle());
            updateGroup();
        }
    }

    /**
     * Acts only when the removed group is the contact's current group. It clears groupId and
     * stores the placeholder "未设置" as the title, and that title is then written to the local
     * store.
     */
    public void onEvent(RemoveGroupEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getTitle()) && !TextUtils.isEmpty(groupId) && groupId.equals(event.getId())) {
            groupId = null;
            groupTitle = "未设置";
            group.setText(groupTitle);
            updateGroup();
        }
    }

    /**
     * Like the removal handler, it applies only to the contact's current group, and it renames
     * only the title while keeping groupId.
     */
    public void onEvent(UpdateGroupTitleEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getTitle()) && !TextUtils.isEmpty(groupId) && groupId.equals(event.getId())) {
            groupTitle = event.getTitle();
            group.setText(event.getTitle());
            updateGroup();
        }
    }
    /**
     * Writes memberId with the current groupId and groupTitle to the local contact store. It is
     * called after each group change arrives.
     */
    public void updateGroup(){
        MemberHistoryDbService dbService = MemberHistoryDbService.getInstance(this);
        dbService.updateContact(memberId, groupId, groupTitle);
    }

    /**
     * Passes this single contact's id and name under the plural ids and names keys.
     */
    public void sendMes(){
        Intent intent = new Intent(this, BatchSendConsultActivity.class);
        intent.putExtra("ids", memberId);
        intent.putExtra("names", name);
        startActivity(intent);
    }

}
