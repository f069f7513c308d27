/*
 * Routes two broadcasts. For the custom push action, it parses the JSON payload into a PushMessage
 * and maps its action type to an event class. If anything on EventBus subscribes to that class, it
 * posts an instance of it. Otherwise it shows a notification whose tap reaches
 * NotificationBroadcastReceiver with the message attached. For a connectivity change, it reads the
 * current network state, stores it in UIHelper and posts a ConnectStatusEvent.
 */
package cn.galnotro.cloud.d002;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galnotro.cloud.d002.bean.message.PushMessage;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.event.ConnectStatusEvent;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.JsonHelper;
import cn.galnotro.cloud.d002.util.LogHelper;
import cn.galnotro.cloud.d002.util.UIHelper;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomAVReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.d(intent.getAction());
        if (intent.getAction().equals("cn.galnotro.cloud.d002.action")) {
            prossCustomReceiver(context, intent);
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            boolean isNetWork = UIHelper.getInstance().getCurNetWorkStatus(context);
            UIHelper.getInstance().setNetWork(isNetWork);
            EventBus.getDefault().post(new ConnectStatusEvent(isNetWork));
        }
    }

    private void prossCustomReceiver(Context context, Intent intent) {

        String jsonStr = intent.getExtras().getString("com.avos.avoscloud.Data");
        LogHelper.v(jsonStr);
        // An absent or empty payload is ignored.
        if (jsonStr != null && !StringUtil.isEmpty(jsonStr)) {
            PushMessage data = JsonHelper.jsonToBean(PushMessage.class, jsonStr);
            // An action type that maps to null ends handling with neither event nor notification.
            if (PushMessageType.valueOf(data.getActionType()) == null) return;
            Class<?> cls = PushMessageType.valueOf(data.getActionType()).getEventClass();
            if (EventBus.getDefault().hasSubscriberForEvent(cls)) {
                LogHelper.d("有事件监听,post to:" + cls.getName());
                try {
                    // The event class needs a public constructor taking a PushMessage; any
                    // reflection failure is swallowed, so that message produces neither event nor
                    // notification.
                    Constructor<?> cons = cls.getConstructor(PushMessage.class);
                    EventBus.getDefault().post(cons.newInstance(data));
                } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException ignored) {
                }
            } else {
                LogHelper.d("没有事件监听,发送到通知栏");
                Intent notificationIntent = new Intent(context, NotificationBroadcastReceiver.class);
                // Read back in NotificationBroadcastReceiver with getSerializableExtra under the
                // same key, where its action type picks the screens to open.
                notificationIntent.putExtra(Config.NAVIGATION_KEY, data);
                NotificationUtils.showNotification(context, data.getTitle(),
                        data.getAlert(), null, notificationIntent);
            }

        }
    }


}
