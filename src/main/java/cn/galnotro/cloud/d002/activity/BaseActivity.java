/*
 * Base for the app's screens. onCreate tints the status bar, registers with the default EventBus
 * and builds a non-cancelable connection-status banner at the top, which is shown or hidden from
 * ConnectStatusEvent. Each setContentView variant forces portrait, binds ButterKnife views and
 * then calls the onViewCreated hook, so bound fields are usable only after content is set.
 * onDestroy undoes the banner, the registration and the binding. The class also wraps SharedHelper
 * storage, keeps the logged-in Doctor under "user_info"/"user", offers optional press-back-twice
 * exit and a one-shot first-launch flag.
 */
package cn.galnotro.cloud.d002.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.galnotro.cloud.d002.R;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.custom.CustomDialogFrame;
import cn.galnotro.cloud.d002.event.ConnectStatusEvent;
import cn.galnotro.cloud.d002.event.EmptyEvent;
import cn.galnotro.cloud.d002.util.DimenUtils;
import cn.galnotro.cloud.d002.util.SharedHelper;
import cn.galnotro.cloud.d002.util.StatusBarCompat;
import cn.galnotro.cloud.d002.util.ToastHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AppCompatActivity {
   private CustomDialogFrame connectStatus;
   private long exitTime = 0;
   /**
    * When true, Back must be pressed twice within one second to finish; when false, Back on the
    * banner finishes the activity at once.
    */
   private boolean doubleExit = false;

   public void setDoubleExit(boolean doubleExit) {
      this.doubleExit = doubleExit;
   }

   @SuppressWarnings("deprecation")
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      StatusBarCompat.compat(this, getResources().getColor(R.color.title_blue));
      // 注册该Activity
      EventBus.getDefault().register(this);
      connectStatus = CustomDialogFrame.getInstance(this);
      connectStatus.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
      connectStatus.setBackgroundColor(this.getResources().getColor(R.color.common_white));
      View layer = LayoutInflater.from(this).inflate(R.layout.custom_dialog_wifi, null);
      connectStatus.setDimAmount(0.02f);
      // While the banner is showing it receives key events, so Back is forwarded here to the
      // activity: through the two-press timer when doubleExit is set, otherwise straight to
      // finish(). Returning false leaves the event to the dialog, which ignores it because it is
      // not cancelable.
      connectStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
               if (keyCode == KeyEvent.KEYCODE_BACK && doubleExit) {
                  onKeyDown(keyCode, event);
               } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                  finish();
               }
            }
            return false;
         }
      });
      connectStatus.setCancelable(false);
      connectStatus.setCanceledOnTouchOutside(false);
      // The banner spans the full screen width, is 25dp tall and sits 40dp below the top edge.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.getInstance().getScreenWidth(), DimenUtils.dip2px(this, 25));
      connectStatus.setMarginTop(DimenUtils.dip2px(this, 40));
      connectStatus.setView(layer, layoutParams);

      // Called directly rather than posted, so the banner matches the network state at creation.
      // It must run after connectStatus is built, because onEvent dereferences it.
      onEvent(new ConnectStatusEvent(UIHelper.getInstance().isNetWork()));
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
      // 注入butterknife框架
      ButterKnife.bind(this);
      // Runs after binding, so subclasses can rely on @Bind fields being set inside onViewCreated.
      onViewCreated();
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
      // 注入butterknife框架
      ButterKnife.bind(this);
      onViewCreated();
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
      // 注入butterknife框架
      ButterKnife.bind(this);
      onViewCreated();
   }

   @Override
   protected void onDestroy() {
      // The banner is dismissed before the activity goes away so its window does not outlive it.
      // Unregistering stops the bus from delivering events to a destroyed screen.
      if (connectStatus != null) {
         connectStatus.dismiss();
      }
      EventBus.getDefault().unregister(this);
      ButterKnife.unbind(this);
      super.onDestroy();
   }

   protected void onViewCreated() {
   }

   /**
    * Returns true when there is no exception, meaning the caller may continue. Otherwise it prints
    * the stack trace, toasts the message and returns false.
    */
   protected boolean filterException(Exception e) {
      if (e != null) {
         e.printStackTrace();
         ToastHelper.showToast(this, e.getMessage());
         return false;
      }
      return true;
   }

   protected void startActivity(Class<?> cls) {
      Intent intent = new Intent(this, cls);
      startActivity(intent);
   }

   /**
    * Extras are read as key/value pairs because ++i advances inside the loop body. For example,
    * ("id","7","name","a") puts id=7 and name=a.
    */
   protected void startActivity(Class<?> cls, String... extras) {
      Intent intent = new Intent(this, cls);
      for (int i = 0; i < extras.length; i++) {
         intent.putExtra(extras[i], extras[++i]);
      }
      startActivity(intent);
   }

   public void onEvent(EmptyEvent event) {
   }

   public <T> void putSharedObject(String sharedPreferencesName, String key, T object) {
      SharedHelper.setObject(getApplicationContext(), sharedPreferencesName, key, object);
   }

   public <T> void putSharedKey(String sharedPreferencesName, String key, String str) {
      SharedHelper.setKey(getApplicationContext(), sharedPreferencesName, key, str);
   }

   public String getSharedKey(String sharedPreferencesName, String key) {
      return SharedHelper.getKey(getApplicationContext(), sharedPreferencesName, key);
   }
   public void removeSharedKey(String sharedPreferencesName, String key) {
      SharedHelper.removeKey(getApplicationContext(), sharedPreferencesName, key);
   }

   @SuppressWarnings("unchecked")
   public <T> T getSharedObject(String sharedPreferencesName, String key) {
      return (T) SharedHelper.getObject(getApplicationContext(), sharedPreferencesName, key);
   }
   /**
    * When no Doctor is stored, it opens LoginActivity, finishes this screen and still returns
    * null, so callers get null in that case.
    */
   public Doctor getCurUser() {
      Doctor doctor = getSharedObject("user_info", "user");
      if (doctor == null) {
         Intent intent = new Intent(this, LoginActivity.class);
         startActivity(intent);
         finish();
      }
      return doctor;
   }

   public void setCurUser(Doctor doctor) {
      putSharedObject("user_info", "user", doctor);
   }


   //连续按两次退出
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // exitTime starts at 0, so the first press always shows the toast. Presses at t=5000 and
      // t=5800 finish the activity, while presses at 5000 and 6200 only show the toast again.
      // Either way the key is consumed.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && doubleExit) {
         if ((System.currentTimeMillis() - exitTime) > 1000) {
            ToastHelper.showToast(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
         } else {
            finish();
         }
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   public void onEvent(ConnectStatusEvent connectStatusEvent) {
      if (connectStatusEvent.isConnect()) {
         connectStatus.dismiss();
      } else {
         connectStatus.show();
      }
   }


   /**
    * Returns true only on the first read after install or after resetIsFirst. That same read
    * stores false with a synchronous commit.
    */
   public boolean isFirst() { //isFirst is if app's first enter?
      boolean isFirst = false;
      SharedPreferences first = getSharedPreferences("first", MODE_PRIVATE);
      isFirst = first.getBoolean("isFirst", true);
      if (isFirst) {
         first.edit().putBoolean("isFirst", false).commit();
      }
      return isFirst;
   }

   public void resetIsFirst() {
      SharedPreferences first = getSharedPreferences("first", MODE_PRIVATE);
      first.edit().putBoolean("isFirst", true).commit();
   }
}
