/*
 * Home screen built on ActivityGroup with a five-item bottom menu. MENUS and TABS are parallel
 * arrays: the index of the clicked menu picks the activity class, which is started through the
 * local activity manager, and its window view replaces the content frame. Tapping home again while
 * home is shown posts ScrollHeadEvent instead of reloading it. full lets hosted tabs switch
 * full-screen mode on and off.
 */
package cn.galnotro.cloud.d002.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.event.ScrollHeadEvent;

import de.greenrobot.event.EventBus;

/**
 * 首页：底部菜单切换 首页、咨询、患者、同事、我的
 */
public class IndexActivity extends ActivityGroup implements View.OnClickListener {

    /**
     * Must match TABS in order and length, since index i in one selects index i in the other.
     */
    private static final int[] MENUS = {R.id.menu_home, R.id.menu_consult, R.id.menu_contacts,
            R.id.menu_doctor, R.id.menu_usercenter};
    private static final Class<?>[] TABS = {HomeActivity.class, ConsultListActivity.class,
            ContactsListActivity.class, DoctorListActivity.class, UsercenterIndexActivity.class};

    private FrameLayout content;
    /**
     * Index of the visible tab, or -1 before the first selection so that the initial home click
     * always loads a tab.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        content = (FrameLayout) findViewById(R.id.index_content);
        for (int id : MENUS) {
            findViewById(id).setOnClickListener(this);
        }
        // A simulated click selects and loads the home tab at startup.
        onClick(findViewById(R.id.menu_home));
    }

    @Override
    public void onClick(View v) {
        // current == 0 means home is already shown, so a repeat tap posts an event asking home to
        // scroll to its head.
        if (v.getId() == R.id.menu_home && current == 0)
            EventBus.getDefault().post(new ScrollHeadEvent(true));
        for (int i = 0; i < MENUS.length; i++) {
            // Every menu item is updated, so only the clicked one ends up selected.
            findViewById(MENUS[i]).setSelected(MENUS[i] == v.getId());
            // Tapping the tab that is already shown does not reload it.
            if (MENUS[i] == v.getId() && i != current) {
                current = i;
                // Each tab is started under its class's simple name as the id, one entry per tab
                // in the local activity manager.
                View tab = getLocalActivityManager().startActivity(TABS[i].getSimpleName(),
                        new Intent(this, TABS[i])).getDecorView();
                content.removeAllViews();
                content.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void full(boolean enable) {
        // true sets FLAG_FULLSCREEN and lets the window extend past the screen decorations; false
        // clears both flags again.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
