/*
 * Searches the current user's online consultations by keyword and lists the results. A keyword
 * from the launching intent, the submit button or the Enter key starts a LoadConsultTask.
 * onLoadConsultFinish copies the task's results into onlineList, the list the adapter shows.
 * Status and unread events update matching entries of that list in place. Tapping an entry opens
 * its detail screen, and leaving through the return button or the back key reports RESULT_OK.
 */
package cn.galnotro.cloud.d002.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ConsultAdapter;
import cn.galnotro.cloud.d002.asynctask.LoadConsultTask;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.event.ConsultCleanUnReadEvent;
import cn.galnotro.cloud.d002.event.ConsultStatusEvent;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ConsultSearchActivity extends BaseActivity implements LoadConsultTask.onLoadConsultFinishListener, AdapterView.OnItemClickListener, View.OnKeyListener {
    @Bind(R.id.consult_search_keyword)
    EditText editText;
    @Bind(R.id.consult_search_listview)
    ListView listView;
    @Bind(R.id.consult_search_empty)
    LinearLayout empty;
    private LoadConsultTask task;
    private String name;
    private ConsultAdapter adapter;
    private List<OrderOnline> onlineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_search);
        // This first task runs only when the intent's name extra is non-empty; reLoad builds a new
        // task for each later search.
        task = new LoadConsultTask(this, getCurUser());
        task.setOnLoadConsultFinishListener(this);
        // onlineList is the same list object handed to the adapter, so it is changed with clear
        // and addAll and never replaced, then followed by notifyDataSetChanged.
        onlineList = new ArrayList<>();
        adapter = new ConsultAdapter(this, onlineList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            editText.getText().append(name);
            if (!TextUtils.isEmpty(name)) {
                task.execute(name);
            }
        }
        editText.requestFocus(); // 获取焦点
        editText.setOnKeyListener(this);
        // Together with the focus request, this shows the soft keyboard so a keyword can be typed
        // straight away.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick({R.id.consult_search_return, R.id.consult_search_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consult_search_return:
                finishToClean();
                break;
            case R.id.consult_search_submit:
                String keyword = editText.getText().toString();
                reLoad(keyword);
                break;
        }

    }

    @Override
    public void onLoadConsultFinish(List<OrderOnline> data) {
        // A null result means loading failed: a toast shows and the list stays as it was. An empty
        // result shows the empty view and hides the list without clearing onlineList, so earlier
        // results remain in the adapter unseen.
        if (data == null) {
            ToastHelper.showToast(this, "下载数据失败");
            return;
        } else if (data.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            onlineList.clear();
            onlineList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderOnline model = onlineList.get(position);
        if (view != null && model != null) {
            // Only the consultation's id is passed, and the detail screen is started for a result
            // with request code 1.
            Intent intent = new Intent(this, ConsultDetailActivity.class);
            intent.putExtra(Config.ORDER_ONLINE_ID, model.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
        }
    }

    public void reLoad(String key) {
        // A null or empty keyword does nothing, so the current results remain.
        if (!TextUtils.isEmpty(key)) {
            LoadConsultTask loadConsultTask = new LoadConsultTask(this, getCurUser());
            loadConsultTask.setOnLoadConsultFinishListener(this);
            loadConsultTask.execute(key);
        }
    }

    public void onEvent(ConsultStatusEvent event) {
        if (event != null) {
            String orderOnlineId = event.getOrderOnlineId();
            int status = event.getStatus();
            // Every entry whose id equals the event's id gets the new status. An empty id matches
            // nothing, but the adapter is still refreshed.
            for (int i = 0; i < onlineList.size(); i++) {
                if (!TextUtils.isEmpty(orderOnlineId) && orderOnlineId.equals(onlineList.get(i).getId())) {
                    onlineList.get(i).setStatus(status);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(ConsultCleanUnReadEvent event) {
        if (event != null) {
            String id = event.getOrderOnlineId();
            // An empty id skips both the loop and the refresh; matching entries get their unread
            // count set to 0.
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < onlineList.size(); i++) {
                    if (id.equals(onlineList.get(i).getId())) {
                        onlineList.get(i).setUnReadMsg(0);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void finishToClean() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always ends the activity through finishToClean, and false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishToClean();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Perform action on key press
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before searching, and the key event is still returned as
            // unhandled.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            search();
        }
        return false;
    }

    private void search() {
        // Reads the text at the moment Enter is pressed; an empty box starts no search.
        String keyword = editText.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            reLoad(keyword);
        }
    }
}
