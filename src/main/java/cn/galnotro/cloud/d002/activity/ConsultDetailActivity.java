package cn.galnotro.cloud.d002.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.ChatClientManager;
import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.QueryOrderTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.custom.CustomConfirm;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.enums.OrderStatus;
import cn.galnotro.cloud.d002.event.ConsultCleanUnReadEvent;
import cn.galnotro.cloud.d002.event.ConsultStatusEvent;
import cn.galnotro.cloud.d002.fragment.ChatFragment;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.OSSHelper;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;
import cn.galnotro.cloud.d002.widget.MiExToast;

import com.avos.avoscloud.im.v2.AVIMClient;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail screen for one online consult order. The order is loaded asynchronously from the id in
 * the intent, and only then are the chat, the title and the status menu set up.
 */
public class ConsultDetailActivity extends BaseActivity implements QueryOrderTask.loadQueryOrderFinishListener{

    @Bind(R.id.consolt_detail_order_menu_img)
    TextView orderMenuImg;
    @Bind(R.id.consolt_detail_order_menu_text)
    TextView orderMenuText;

    private ChatFragment chatFragment;
    private QueryOrderTask queryOrderTask;
    private Doctor doctor;
    private Member member;
    private String orderOnlineId;
    private ProssBarHelper progressBar;
    private OrderOnline orderOnline;
    private boolean canReadStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);

        showGuide();

        doctor = getCurUser();
        orderOnlineId = getIntent().getStringExtra(Config.ORDER_ONLINE_ID);
        progressBar = ProssBarHelper.getInstance(this);

        // 初始化oss
        OSSHelper.getInstance().init(this, "https://oss-cn-hangzhou.aliyuncs.com/");

        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToClean();
            }
        });

        // Runs after chatFragment is looked up, because the load callback passes the conversation
        // to it.
        setQueryOrderTask();
    }

    /**
     * Shows the contact guide once per install. The image differs for API 21 and up.
     */
    public void showGuide() {
        if (isFirst()) {
            MiExToast miToast;
            if (Build.VERSION.SDK_INT >= 21) {
                miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_contact);
            } else {
                miToast = new MiExToast(getApplicationContext(), R.mipmap.guide_contact2);
            }
            miToast.setDuration(Toast.LENGTH_SHORT);
            miToast.show();
        }
    }

    /**
     * Reads and clears the flag in the same call, so only the first call ever returns true. A
     * second call, even in the same session, returns false.
     */
    @Override
    public boolean isFirst() {
        SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isConsultFirst", true);
        if (isFirst) {
            // commit() writes synchronously, so the flag is already stored before the guide is
            // shown.
            sp.edit().putBoolean("isConsultFirst", false).commit();
        }
        return isFirst;
    }

    public void setQueryOrderTask() {
        queryOrderTask = new QueryOrderTask(this, doctor);
        queryOrderTask.setListener(this);
        queryOrderTask.execute(orderOnlineId);
    }

    /**
     * orderOnline is stored even on failure. member, the title, the chat and the menu are set only
     * on success, so the call button and the status menus stay inactive until a load succeeds.
     */
    @Override
    public void onloadQueryOrderFinish(OrderOnline orderOnline, Boolean success) {
        this.orderOnline = orderOnline;
        if (success) {
            setChatFragment();
            ((TextView)findViewById(R.id.head_title)).setText(orderOnline.getMember().getName());
            initOrderStatus();

            // Assigned after initOrderStatus(). The onClick guard relies on member staying null
            // until a successful load.
            member = orderOnline.getMember();
        } else {
            ToastHelper.showToast(getApplicationContext(), "无法获得聊天信息");
        }
    }

    private void setChatFragment() {
        AVIMClient client = ChatClientManager.getInstance().getClient();
        // The conversation is taken from the shared client by the order's convId, so the chat
        // shows this order's thread.
        chatFragment.setConversation(client.getConversation(orderOnline.getConvId()), orderOnline, doctor);
    }

    /**
     * Maps the order status to the header controls. In-progress and paid orders get the menu icon
     * for cancel/finish. Complaint states get a "申诉详情" link to the complaint screen. Every other
     * state, including unknown ones, hides both controls. Every state except in-progress and paid
     * also hides the chat input.
     */
    private void initOrderStatus() {
        OrderStatus orderStatus = OrderStatus.valueOf(orderOnline.getStatus());
        switch (orderStatus) {
            case ORDER_ING:                 //问诊中
                orderMenuImg.setVisibility(View.VISIBLE);
                orderMenuText.setVisibility(View.GONE);
                orderMenuImg.setOnClickListener(new orderFinishListener());
                break;
            case COMPLAIN_ING:              //投诉中
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.VISIBLE);
                chatFragment.hideInput();
                orderMenuText.setText("申诉详情");
                orderMenuText.setOnClickListener(new orderComplainListener());
                break;
            case COMPLAIN_END:              //投诉结束
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.VISIBLE);
				chatFragment.hideInput();
                orderMenuText.setText("申诉详情");
                orderMenuText.setOnClickListener(new orderComplainListener());
                break;
            case COMPLAIN_REJECT:           //申诉拒绝
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.VISIBLE);
				chatFragment.hideInput();
                orderMenuText.setText("申诉详情");
                orderMenuText.setOnClickListener(new orderComplainListener());
                break;
            case PAY_END:                   //付款结束
                orderMenuImg.setVisibility(View.VISIBLE);
                orderMenuText.setVisibility(View.GONE);
                orderMenuImg.setOnClickListener(new orderFinishListener());
                break;
            case EVAL_NON:
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.GONE);
				chatFragment.hideInput();
                break;
            case EVAL_END:
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.GONE);
				chatFragment.hideInput();
                break;
            case EXPIRE:
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.GONE);
				chatFragment.hideInput();
                break;
            case CANCEL:
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.GONE);
				chatFragment.hideInput();
                break;
            default:
                orderMenuImg.setVisibility(View.GONE);
                orderMenuText.setVisibility(View.GONE);
				chatFragment.hideInput();
                break;
        }
    }

    /**
     * Opens the call screen for the patient. Does nothing until the order has loaded.
     */
    @OnClick(R.id.consult_head_call)
    public void onClick() {
        // 电话服务
        if (member == null) return;
        Intent intent = new Intent(this, FreeCallActivity.class);
        intent.putExtra("memberName", member.getName());
        intent.putExtra("memberTel", member.getMobile());
        intent.putExtra("memberHeadImg", member.getImg());
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then sends the cancel request. The screen closes after the response
     * whether or not the request succeeded.
     */
    private void confirmOrderEnd() {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确认撤销本次咨询？");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();

                new AsyncTask<Object, Void, ResponseResult<String>>() {
                    @Override
                    protected void onPreExecute() {
                        progressBar.show();
                    }

                    @Override
                    protected ResponseResult<String> doInBackground(Object[] params) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderOnlineId", orderOnlineId);
                        data.put("userid", doctor.getId());

                        return GalnotroHelper.requestSigle(
                                String.class, "order/online/cancel.json", data, doctor.getKeys(), null, null, false);
                    }

                    @Override
                    protected void onPostExecute(ResponseResult<String> result) {
                        progressBar.dismiss();
                        if (result.getSuccess()) {
                            // The status event is posted only when something subscribes, so list
                            // screens that are not alive are not notified.
                            if (EventBus.getDefault().hasSubscriberForEvent(ConsultStatusEvent.class)) {
                                // Listeners see the order as CANCEL without reloading it.
                                EventBus.getDefault().post(new ConsultStatusEvent(orderOnlineId, OrderStatus.CANCEL.value()));
                            }
                            ToastHelper.showToast(ConsultDetailActivity.this, "处理成功");
                        }
                        else {
                            ToastHelper.showToast(ConsultDetailActivity.this, "订单出错:" + result.getMsg());
                        }

                        finishToClean();
                    }
                }.execute();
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
     * Same flow as confirmOrderEnd, but it calls the finish endpoint. On success the order is
     * reported as EVAL_NON.
     */
    private void confirmOrderFinish() {
        final CustomConfirm customConfirm = CustomConfirm.getInstance(this);
        customConfirm.setGravity(Gravity.CENTER);
        customConfirm.setConfirmText("确认完成本次咨询?");
        customConfirm.setConfirmOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customConfirm.dismiss();

                new AsyncTask<Object, Void, ResponseResult<String>>() {
                    @Override
                    protected void onPreExecute() {
                        progressBar.show();
                    }

                    @Override
                    protected ResponseResult<String> doInBackground(Object[] params) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("orderOnlineId", orderOnlineId);
                        data.put("finishOwner", 0);
                        data.put("userid", doctor.getId());

                        return GalnotroHelper.requestSigle(
                                String.class, "order/online/finish.json", data, doctor.getKeys(), null, null, false);
                    }

                    @Override
                    protected void onPostExecute(ResponseResult<String> result) {
                        progressBar.dismiss();
                        if (result.getSuccess()) {
                            if (EventBus.getDefault().hasSubscriberForEvent(ConsultStatusEvent.class)) {
                                EventBus.getDefault().post(new ConsultStatusEvent(orderOnlineId, OrderStatus.EVAL_NON.value()));
                            }
                            ToastHelper.showToast(ConsultDetailActivity.this, "处理完成");
                        }
                        else {
                            // On failure the server message is shown as is, then the screen still
                            // closes.
                            ToastHelper.showToast(ConsultDetailActivity.this, result.getMsg());
                        }

                        finishToClean();
                    }
                }.execute();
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
     * Request codes: 1 is voice, 2 is the first step of taking a picture, 3 is storage for picking
     * a picture, and 4 is storage for taking a picture. Each denial shows the same toast and does
     * nothing else.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    chatFragment.canSendVoice();
                } else {
                    ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
                }
                break;
            }
            case 2: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Taking a picture needs storage access as well. If storage was not granted
                    // earlier in this screen, code 2 chains into getStoragePermission(), whose
                    // grant comes back as code 4.
                    if (canReadStorage) {
                        chatFragment.canTakePic();
                    } else {
                        getStoragePermission();
                    }
                } else {
                    ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
                }
                break;
            }
            case 3:{
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    // canReadStorage is only an in-memory record of grants seen by this activity.
                    // getStoragePermission() still checks the real permission.
                    canReadStorage = true;
                    chatFragment.canSelectPic();
                }else {
                    ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
                }
                break;
            }
            case 4:{
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    canReadStorage = true;
                    chatFragment.canTakePic();
                }else {
                    ToastHelper.showToast(this, "未获得权限，无法使用相关服务");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so the picture can be taken at once.
     * Otherwise READ_EXTERNAL_STORAGE is requested with code 4, and the result continues in
     * onRequestPermissionsResult.
     */
    public void getStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                return;
            }
        }
        chatFragment.canTakePic();
    }

    /**
     * The back key always leaves through finishToClean(), so the caller gets the result and the
     * unread count is cleared. Every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishToClean();
        }
        return false;
    }

    /**
     * The single exit path for back, the header back button, and after cancel/finish. It returns
     * the order id as RESULT_OK and posts the unread-clear event, which is not guarded by a
     * subscriber check.
     */
    public void finishToClean() {
        Intent intent = new Intent();
        intent.putExtra("orderOnlineId", orderOnlineId);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ConsultCleanUnReadEvent(orderOnlineId));
        finish();
    }

    /**
     * Attached only from initOrderStatus(), which runs after a successful load, so orderOnline is
     * set when this fires.
     */
    private class orderComplainListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ConsultDetailActivity.this, ConsultComplainActivity.class);
            intent.putExtra("onlineId", orderOnline.getId());
            startActivity(intent);
        }
    }

    /**
     * Pops a menu anchored top-right with "cancel order" and "finish order". Tapping the blank
     * area or outside the menu closes it.
     */
    private class orderFinishListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            final CustomDialogFrame customDialogFrame = CustomDialogFrame.getInstance(ConsultDetailActivity.this);

            LayoutInflater layoutInflater = LayoutInflater.from(ConsultDetailActivity.this);
            View popupView = layoutInflater.inflate(R.layout.custom_dialog_layout_consult_detail_menu, null);
            LinearLayout linearOrderEnd = (LinearLayout) popupView.findViewById(R.id.consult_detail_orderEnd);
            LinearLayout linearOrderFinish = (LinearLayout) popupView.findViewById(R.id.consult_detail_orderFinish);
            LinearLayout linearBlank = (LinearLayout) popupView.findViewById(R.id.consult_detail_menu_blank);

            //订单解约
            linearOrderEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the confirm dialog opens, so only one dialog is
                    // on screen.
                    customDialogFrame.dismiss();
                    confirmOrderEnd();
                }
            });
            //订单结束
            linearOrderFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialogFrame.dismiss();
                    confirmOrderFinish();
                }
            });
            //空白关闭
            linearBlank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialogFrame.dismiss();
                }
            });

            customDialogFrame.setCanceledOnTouchOutside(true);
            customDialogFrame.setGravity(Gravity.TOP|Gravity.RIGHT);
            // Full screen width, so the blank area covers the rest of the row and catches taps to
            // close.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.getInstance().getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            customDialogFrame.setDimAmount(0.2f);
            // Transparent background, so only the inflated menu and the 0.2 dim are visible.
            customDialogFrame.setBackgroundColor(Resources.getSystem().getColor(android.R.color.transparent));
            customDialogFrame.setView(popupView, layoutParams);
            customDialogFrame.show();
        }
    }

}
