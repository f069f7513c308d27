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
        if (conversationId != null && !TextUtils.isEmpty(conversationId) && orderOnlineId != null && !TextUtils.isEmpty(orderOnlineId)) {
            LogHelper.d("接收到通知栏患者聊天消息");
            if (ChatClientManager.getInstance().getClient() == null) {
                Intent i1 = new Intent(context, LoginActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i1);
            } else {

                Intent i = new Intent(context, IndexActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent i2 = new Intent(context, ConsultDetailActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i2.putExtra(Config.ORDER_ONLINE_ID, orderOnlineId);
                context.startActivities(new Intent[]{i, i2});
            }
        } else if (ChatClientManager.getInstance().getClient() == null) {
            Intent i1 = new Intent(context, LoginActivity.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i1);
        } else {
            LogHelper.d("接收到通知栏点击事件");
            PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(Config.NAVIGATION_KEY);
            Class<?>[] activityClss = pushMessage == null ? null : PushMessageType.valueOf(pushMessage.getActionType()).getAvtivityClasss();
            if (activityClss != null && activityClss.length > 0) {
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
                Intent i = new Intent(context, IndexActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }
    }
}
