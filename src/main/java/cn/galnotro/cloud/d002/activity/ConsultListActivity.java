package cn.galnotro.cloud.d002.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ConsultListAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadConsultTask;
import cn.galnotro.cloud.d002.asynctask.RemoveConsultTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.enums.OrderStatus;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.event.ChatMessageConsultEvent;
import cn.galnotro.cloud.d002.event.ConsultCleanUnReadEvent;
import cn.galnotro.cloud.d002.event.ConsultListReceiverEvent;
import cn.galnotro.cloud.d002.event.ConsultStatusEvent;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.ConsultHistoryDbService;
import cn.galnotro.cloud.d002.util.StatusBarCompat;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ConsultListActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadConsultTask.onLoadConsultFinishListener, RemoveConsultTask.onFinishListener {
    private ListView listView;
    private TitleView titleView;
    private View topView;
    protected LinearLayout emptyView;
    private PtrClassicFrameLayout mPtrFrame;
    private ConsultListAdapter adapter;
    private LoadConsultTask consultTask;
    private RemoveConsultTask removeConsultTask;
    private IndexActivity parent;
    private LinearLayout menuTab;
    private View indexMessage;
    private Doctor curUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (IndexActivity) getParent();
        parent.full(false);
        setContentView(R.layout.activity_consult_list);
        curUser = getCurUser();
        setDoubleExit(true);
        topView = findViewById(R.id.consult_title_top);
        StatusBarCompat.setStatusBarHeight(this, topView);
        listView = (ListView) findViewById(R.id.consult_list_listview);
        titleView = (TitleView) findViewById(R.id.consult_title);
        titleView.setRightListener(new TitleView.OnTitleViewRightClickListener() {
            @Override
            public void onTitleViewRightClick() {
                startActivityForResult(new Intent(ConsultListActivity.this, ConsultSearchActivity.class), 0);
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.consult_list_ptr_frame);
        menuTab = (LinearLayout) parent.findViewById(R.id.menu_table);
        indexMessage = menuTab.findViewById(R.id.consult_index_message);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refleshConsult();
            }
        });

        final View headerView = getLayoutInflater().inflate(R.layout.consult_banner, null);
        emptyView = ((LinearLayout) headerView.findViewById(R.id.item_empty));
        emptyView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        registerForContextMenu(listView);
        adapter = new ConsultListAdapter(ConsultListActivity.this, emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        List<OrderOnline> orderOnlines = ConsultHistoryDbService.getInstance(this).loadAllOrderOnline();
        adapter.setData((ArrayList<OrderOnline>) orderOnlines);
        adapter.notifyDataSetChanged();
        refleshConsult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        parent.full(false);
    }

    private int currentItem = -1;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "删除该聊天");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        currentItem = adapterContextMenuInfo.position - 1;
        // position 0 is the banner header, not a consult
        if (currentItem >= 0) {
            beRemove(currentItem);
        }
        return super.onContextItemSelected(item);
    }

    public void refleshConsult() {
        consultTask = null;
        consultTask = new LoadConsultTask(this, curUser);
        consultTask.setOnLoadConsultFinishListener(this);
        consultTask.execute("");
    }

    public void beRemove(int position) {
        ArrayList<OrderOnline> data = adapter.getData();
        int status = data.get(position).getStatus();
        if (status == OrderStatus.PAY_END.value() || status == OrderStatus.ORDER_ING.value()) {
            ToastHelper.showToast(this, "咨询未完结，无法删除");
        } else if (status == OrderStatus.COMPLAIN_ING.value()) {
            ToastHelper.showToast(this, "咨询被申诉，无法删除");
        } else {
            removeConsult(data.get(position).getId());
        }
    }

    public void removeConsult(String orderId) {
        removeConsultTask = new RemoveConsultTask(this, curUser);
        removeConsultTask.setOnFinishListener(this);
        removeConsultTask.execute(orderId);
    }

    @Override
    public void onFinish(ResponseResult<String> responseResult) {
        if (responseResult.getSuccess()) {
            removeItem(currentItem);
        } else {
            ToastHelper.showToast(this, responseResult.getMsg());
        }
    }

    public void removeItem(int position) {
        ArrayList<OrderOnline> data = adapter.getData();
        String removeId = data.get(position).getId();
        data.remove(position);
        adapter.notifyDataSetChanged();
        ConsultHistoryDbService.getInstance(this).removeConsultz(removeId);
    }

    @Override
    public void onLoadConsultFinish(List<OrderOnline> data) {
        if (data != null) {
            ConsultHistoryDbService.getInstance(ConsultListActivity.this).deleteAll();
            ConsultHistoryDbService.getInstance(ConsultListActivity.this).savaOrderOnLine(data);
            adapter.setData((ArrayList<OrderOnline>) data);
            adapter.notifyDataSetChanged();
            initIndexMessage(data);
        } else {
            ToastHelper.showToast(this, "获取数据失败");
        }
        mPtrFrame.refreshComplete();
    }

    public void initIndexMessage(List<OrderOnline> data) {
        int messageCnt = 0;
        for (OrderOnline orderOnline : data) {
            if (orderOnline.getUnReadMsg() > 0) {
                messageCnt += orderOnline.getUnReadMsg();
            }
        }
        if (messageCnt > 0) {
            indexMessage.setVisibility(View.VISIBLE);
        } else {
            indexMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the banner header, not a consult
        if (position < 1) {
            return;
        }
        OrderOnline model = adapter.getData().get(position - 1);
        if (view != null && model != null) {
            Intent intent = new Intent(this, ConsultDetailActivity.class);
            intent.putExtra(Config.ORDER_ONLINE_ID, model.getId());
            startActivityForResult(intent, 0);
        }
    }

    public void onEvent(ConsultListReceiverEvent textEvent) {
        if (textEvent != null && textEvent.getData().getMethods() == PushMessageMethod.REFRASH.value()) {
            refleshConsult();
        }
    }

    public void onEvent(ConsultStatusEvent event) {
        if (event != null) {
            String orderOnlineId = event.getOrderOnlineId();
            int status = event.getStatus();
            ArrayList<OrderOnline> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(orderOnlineId) && orderOnlineId.equals(data.get(i).getId())) {
                    data.get(i).setStatus(status);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(ChatMessageConsultEvent event) {
        if (adapter != null && adapter.getData().size() > 0 && event.getMessage() != null) {
            for (OrderOnline orderOnline : adapter.getData()) {
                if (orderOnline.getConvId() != null && !TextUtils.isEmpty(orderOnline.getConvId()) && orderOnline.getConvId().equals(event.getMessage().getConv_id())) {

                    orderOnline.setUnReadMsg(orderOnline.getUnReadMsg() + 1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(ConsultCleanUnReadEvent event) {
        if (event != null) {
            String id = event.getOrderOnlineId();
            if (!TextUtils.isEmpty(id)) {
                ArrayList<OrderOnline> orderOnlines = adapter.getData();
                for (int i = 0; i < orderOnlines.size(); i++) {
                    if (id.equals(orderOnlines.get(i).getId())) {
                        orderOnlines.get(i).setUnReadMsg(0);
                    }
                }
                adapter.notifyDataSetChanged();
                initIndexMessage(orderOnlines);
            }
        }
    }
}
