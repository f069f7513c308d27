/*
 * Lets the user type a job title by hand and hands it back through the default EventBus. Clicking
 * the submit button reads the text field. An empty value shows a toast and keeps the screen open.
 * Otherwise an OtherPositionEvent carrying the text is posted and the activity finishes, so any
 * subscribed screen receives the title. The back button finishes without posting anything.
 */
package cn.galnotro.cloud.d002.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.OtherPositionEvent;
import cn.galnotro.cloud.d002.util.ToastHelper;

import de.greenrobot.event.EventBus;

/**
 * 其他职称：手动填写
 */
public class OtherPositionActivity extends BaseActivity {

    @Bind(R.id.other_position_name)
    EditText txtPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_position);
    }

    @OnClick({R.id.head_back, R.id.btn_other_position})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.btn_other_position:
                String position = txtPosition.getText().toString();
                // A title made only of spaces passes this check, because isEmpty tests only for
                // null or zero length.
                if (TextUtils.isEmpty(position)) {
                    ToastHelper.showToast(this, "请填写职称");
                } else {
                    EventBus.getDefault().post(new OtherPositionEvent(position));
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
