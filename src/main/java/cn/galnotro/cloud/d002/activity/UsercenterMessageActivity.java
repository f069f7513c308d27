/*
 * Shows the signed-in doctor's received messages in a list, lets a tap open a message, and tells
 * the calling screen through the activity result whether any unread message was read. onCreate
 * wires the back button, the list and its adapter and the row click handler, then starts
 * AsyncTaskMsg. AsyncTaskMsg fetches the list off the UI thread while a progress bar is shown and
 * then swaps it into the adapter. onEvent runs the same task again when it gets a refresh message.
 * isUnreadNumChange is shared: the click handler sets it and the back handler reads it.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.adapter.ListViewAdapter;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.MessageReceive;
import cn.galnotro.cloud.d002.bean.ResponseResult;
import cn.galnotro.cloud.d002.enums.PushMessageMethod;
import cn.galnotro.cloud.d002.event.MessageReceiverEvent;
import cn.galnotro.cloud.d002.util.DateUtils;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.ProssBarHelper;
import cn.galnotro.cloud.d002.util.GalnotroHelper;
import cn.galnotro.cloud.d002.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsercenterMessageActivity extends BaseActivity{
    @Bind(R.id.usercenter_message_titleview)
    TitleView titleview;
    private  ProssBarHelper progressBar;
    private Doctor doctor;
    private ListViewAdapterMsg adapterMsg;
    /**
     * Becomes true the first time an unread message is opened and never goes back to false; the
     * back handler uses it to choose RESULT_OK over RESULT_CANCELED.
     */
    private Boolean isUnreadNumChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_message);
        progressBar=ProssBarHelper.getInstance(this);
        doctor=getCurUser();

        titleview.setLeftListener(new TitleView.OnTitleViewLeftClickListener() {
            @Override
            public void onTitleViewLeftClick() {
                Intent intent = new Intent();
                if (isUnreadNumChange) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        });

        //消息列表
        ListView listViewMsg = (ListView) findViewById(R.id.listView_message);
        View itemEmpty = findViewById(R.id.item_empty);
        adapterMsg = new ListViewAdapterMsg(this);
        // The empty view is shown while the adapter has no rows, which covers the time before the
        // first load ends and a failed load.
        listViewMsg.setEmptyView(itemEmpty);
        listViewMsg.setAdapter(adapterMsg);
        //阅读消息
        listViewMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the same list the adapter draws from, so the click position indexes the
                // tapped row directly.
                MessageReceive messageReceive = adapterMsg.getData().get(position);
                // Only unread messages (0) change. The dot is hidden on the tapped row at once,
                // and the flag is set in the adapter's data so that later redraws of a recycled
                // row also show it as read, without a reload.
                if (messageReceive.getIsRead() == 0) {
                    view.findViewById(R.id.textView_point).setVisibility(View.GONE);
                    isUnreadNumChange = true;
                    setResult(RESULT_OK);
                    //设置为已读：1
                    adapterMsg.getData().get(position).setIsRead(1);
                }
                Intent intent = new Intent();
                intent.setClass(UsercenterMessageActivity.this,UsercenterMessageReadActivity.class);
                intent.putExtra("messageId",messageReceive.getMessageId());
                startActivity(intent);
            }
        });
        // doInBackground ignores its argument, so the empty string only fills the varargs.
        new AsyncTaskMsg().execute("");
    }

    public void onEvent(MessageReceiverEvent textEvent){
        LogHelper.v("列表页面");
        // Any other method value is ignored, and so is a null event.
        if(textEvent!=null&&textEvent.getData().getMethods()== PushMessageMethod.REFRASH.value()){
            new AsyncTaskMsg().execute("");//实现刷新
        }
    }

    public class AsyncTaskMsg extends AsyncTask<String,Integer,Boolean> {
        /**
         * Built only when the request succeeds. It is read only when onPostExecute gets true, so a
         * failed load never hands stale or null data to the adapter.
         */
        private ArrayList<MessageReceive> listMsg;
        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result=false;
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("userId",doctor.getId());
            // The request asks for rows 0 to 200 of the list; the user id is sent under two key
            // spellings, userId and userid.
            data.put("limitStart","0");
            data.put("limitEnd","200");
            data.put("userid", doctor.getId());
            ResponseResult<List<MessageReceive>> responseResult =
                    GalnotroHelper.requestList(MessageReceive.class, "message/list.json", data, doctor.getKeys(), new ArrayList<String>(), true);

            // On failure result stays false and the rows already shown are kept.
            if(responseResult.getSuccess()){
                List<MessageReceive> list = responseResult.getData();
                // A new list is built on each run, so the adapter gets a fresh object rather than
                // an edited one.
                listMsg = new ArrayList<MessageReceive>();
                for(int i = 0; i< list.size(); i++){
                    listMsg.add(list.get(i));
                }
                result = true;
            }
            return result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // The guard skips the dismiss if the bar is no longer showing.
            if(progressBar.isShowing()){
                progressBar.dismiss();
            }
            if(result){
                adapterMsg.setData(listMsg);
                adapterMsg.notifyDataSetChanged();
            }
        }
    }

    public class ListViewAdapterMsg extends ListViewAdapter<MessageReceive> {

        public ListViewAdapterMsg(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolderMsg = null;
            MessageReceive Msg = data.get(position);
            // Rows are inflated and their views are looked up only once; reused rows take their
            // cached ViewHolder from the tag.
            if (convertView == null) {
                viewHolderMsg = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
                viewHolderMsg.textViewMsgTitle = (TextView) convertView.findViewById(R.id.textView_message_title);
                viewHolderMsg.textViewMsgDate = (TextView) convertView.findViewById(R.id.textView_message_date);
                viewHolderMsg.textViewPoint = (TextView) convertView.findViewById(R.id.textView_point);
                convertView.setTag(viewHolderMsg);
            }
            else {
                viewHolderMsg = (ViewHolder) convertView.getTag();
            }
            viewHolderMsg.textViewMsgTitle.setText(Msg.getMessage().getTitle());
            viewHolderMsg.textViewMsgDate.setText(DateUtils.getFormatDate(Msg.getMessage().getCreateTime(), "yyyy-MM-dd"));
            // Visibility is set in both branches because a recycled row keeps the previous
            // message's dot state; any value other than 1 counts as unread.
            if (Msg.getIsRead() == 1) {
                viewHolderMsg.textViewPoint.setVisibility(View.GONE);
            } else {
                viewHolderMsg.textViewPoint.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private final class ViewHolder {
        TextView textViewMsgTitle = null;
        TextView textViewMsgDate = null;
        TextView textViewPoint = null;
    }
}
