/*
 * Shows a calling screen with a title bar and an animated image, and closes when the left title
 * button is pressed or a ReceiverCallEvent arrives.
 */
package cn.galnotro.cloud.d002.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.ReceiverCallEvent;
import cn.galnotro.cloud.d002.widget.TitleView;

public class CallingActivity extends BaseActivity implements TitleView.OnTitleViewLeftClickListener {


    @Bind(R.id.calling_title)
    TitleView title;
    @Bind(R.id.calling_img)
    ImageView callingImg;
    private AnimationDrawable anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        // The bound fields must already be set after setContentView, or title would be null here.
        title.setLeftListener(this);
        // The image's background must be an AnimationDrawable, or this cast throws.
        anim = (AnimationDrawable) callingImg.getBackground();
    }

    @Override
    public void onTitleViewLeftClick() {
        finish();
    }

    public void onEvent(ReceiverCallEvent event) {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation starts here rather than in onCreate, on any focus change; the isRunning
        // check stops later focus changes from restarting it.
        if (!anim.isRunning()) {
            anim.start();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The animation is stopped before the activity is torn down.
        if (anim.isRunning()) {
            anim.stop();
        }
        super.onDestroy();
    }
}
