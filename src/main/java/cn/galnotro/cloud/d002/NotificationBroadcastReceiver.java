/*
 * Handles taps on notifications and opens the matching screens. A tap carrying both a conversation
 * id and an online order id, as built by MessageHandler, opens the index screen with the
 * consultation detail on top. A tap without them opens the screens that the attached PushMessage's
 * type maps to, or the index screen by default. Either way, when ChatClientManager has no client,
 * the login screen opens instead.
 */
package cn.galnotro.cloud.d002;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.activity.ConsultDetailActivity;
import cn.galnotro.cloud.d002.activity.IndexActivity;
import cn.galnotro.cloud.d002.activity.LoginActivity;
import cn.galnotro.cloud.d002.bean.message.PushMessage;
import cn.galnotro.cloud.d002.enums.PushMessageType;
import cn.galnotro.cloud.d002.util.Config;
import cn.galnotro.cloud.d002.util.LogHelper;

public class NotificationBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String conversationId = intent.getStringExtra(Config.CONVERSATION_ID);
        String orderOnlineId = intent.getStringExtra(Config.ORDER_ONLINE_ID);
        // Both extras must be non-empty for this chat branch; otherwise the push-message branches
        // below apply.
        if (conversationId != null && !TextUtils.isEmpty(conversationId) && orderOnlineId != null && !TextUtils.isEmpty(orderOnlineId)) {
            LogHelper.d("接收到通知栏患者聊天消息");
            if (ChatClientManager.getInstance().getClient() == null) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context, which is
                // not an activity.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(loginIntent);
            } else {

                Intent indexIntent = new Intent(context, IndexActivity.class);
                indexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent detailIntent = new Intent(context, ConsultDetailActivity.class);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailIntent.putExtra(Config.ORDER_ONLINE_ID, orderOnlineId);
                // The last intent ends up on top, so leaving the detail screen returns to the
                // index screen.
                context.startActivities(new Intent[]{indexIntent, detailIntent});
            }
        } else if (ChatClientManager.getInstance().getClient() == null) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(loginIntent);
        } else {
            LogHelper.d("接收到通知栏点击事件");
            PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(Config.NAVIGATION_KEY);
            // A missing PushMessage gives a null class array and so leads to the default screen.
            Class<?>[] activityClss = pushMessage == null ? null : PushMessageType.valueOf(pushMessage.getActionType()).getAvtivityClasss();
            if (activityClss != null && activityClss.length > 0) {
                // One intent per mapped class, each carrying the PushMessage; e.g. two classes
                // start two activities with the second on top.
                Intent[] starts = new Intent[activityClss.length];
                for (int i = 0; i < activityClss.length; i++) {
                    Intent item = new Intent(context, activityClss[i]);
                    item.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    item.putExtra(Config.NAVIGATION_KEY, pushMessage);
                    LogHelper.d(activityClss[i].getName());
                    starts[i] = item;
                }
                context.startActivities(starts);
            } else {
                LogHelper.d("默认");
                // 默认
                Intent indexIntent = new Intent(context, IndexActivity.class);
                indexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Also reached when the type maps to an empty array.
                context.startActivity(indexIntent);
            }
        }
    }
}
