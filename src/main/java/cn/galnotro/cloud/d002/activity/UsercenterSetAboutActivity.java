/*
 * Shows the About screen. On creation it fills the version label from Config's version name, with
 * a D prefix for debuggable builds and a V prefix otherwise, and makes the back button finish the
 * activity.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.util.Config;

/**
 * 关于
 */
public class UsercenterSetAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_set_about);

        TextView version = (TextView) findViewById(R.id.textView_version);
        if (isApkDebugable(this)) {
            // For example, a debuggable build whose version name is 1.2 shows 版本号：D1.2.
            version.setText("版本号：D" + Config.getVersionName(this));
        } else {
            version.setText("版本号：V" + Config.getVersionName(this));
        }

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 判断Apk是否为debugable
     */
    public boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // flags is a bit set, so masking with FLAG_DEBUGGABLE tests only the debuggable bit.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        // Any exception while reading the application info falls through to false, so the label
        // gets the V prefix.
        return false;
    }
}
