/*
 * Shows a single user message. onCreate reads the current user and a "messageId" intent extra,
 * then starts a UserMessageTask for that id with this activity as its listener. When the task
 * reports back, onLoadUserMessageFinish fills the title, content and time views. With no id, the
 * views stay unfilled and only the back button does anything.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.asynctask.UserMessageTask;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Message;
import cn.galnotro.cloud.d002.util.DateUtils;

public class UsercenterMessageReadActivity extends BaseActivity implements UserMessageTask.loadUserMessageFinishListener {

    private Doctor doctor;
    private TextView textView_message_title;
    private TextView textView_message_content;
    private TextView textView_message_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_message_read);
        doctor = getCurUser();
        // The three text views must be looked up before the task starts, because the finish
        // callback writes to them.
        initView();

        String strMessageId = getIntent().getStringExtra("messageId");

        // A missing or empty extra skips loading entirely.
        if (!TextUtils.isEmpty(strMessageId)) {
            //消息
            loadUserMessage(strMessageId);
        }
    }

    private void initView() {
        textView_message_title = (TextView)findViewById(R.id.textView_message_title);
        textView_message_content = (TextView) findViewById(R.id.textView_message_content);
        textView_message_time = (TextView) findViewById(R.id.textView_message_time);

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUserMessage(String messageId) {
        // The task gets the current user and this activity, and reports its result through
        // onLoadUserMessageFinish.
        UserMessageTask userMessageTask = new UserMessageTask(doctor, this);
        userMessageTask.setListener(this);
        // The id is passed as the task's only parameter, in a one-element array.
        userMessageTask.execute(new String[]{messageId});
    }

    @Override
    public void onLoadUserMessageFinish(Message message) {
        textView_message_title.setText(message.getTitle());
        textView_message_content.setText(message.getContents());
        // The creation time is rendered as year-month-day followed by 24-hour hours and minutes.
        textView_message_time.setText(DateUtils.getFormatDate(message.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }
}
