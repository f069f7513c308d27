/*
 * Refreshes the network state held by UIHelper's shared instance whenever this receiver gets a
 * broadcast.
 */
package cn.galnotro.cloud.d002;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galnotro.cloud.d002.util.UIHelper;

public class ConnectStatusReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The status is read through the receiving context.
        UIHelper.getInstance().setNetWork(UIHelper.getInstance().getCurNetWorkStatus(context));
    }


}
