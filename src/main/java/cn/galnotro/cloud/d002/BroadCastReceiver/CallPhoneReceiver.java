/*
 * Reacts to a phone-state broadcast by reading the "incoming_number" extra and the call state
 * reported by TelephonyManager, then logging each state. Only the ringing state goes further,
 * posting a ReceiverCallEvent that carries the number through the default EventBus.
 */
package cn.galnotro.cloud.d002.BroadCastReceiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.galnotro.cloud.d002.event.ReceiverCallEvent;
import cn.galnotro.cloud.d002.util.LogHelper;

import de.greenrobot.event.EventBus;

/**
 * 来电广播
 */

public class CallPhoneReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
		String phoneNumber = intent.getExtras().getString("incoming_number");
		// The state is queried from TelephonyManager when the broadcast arrives, not taken from
		// the intent's extras.
		int state=tm.getCallState();
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			LogHelper.d("==电话无状态" + phoneNumber);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			LogHelper.d("==铃声响了" + phoneNumber);
			// With no registered ReceiverCallEvent subscriber, a ring is only logged and no event
			// object is built.
			if (EventBus.getDefault().hasSubscriberForEvent(ReceiverCallEvent.class)) {
				EventBus.getDefault().post(new ReceiverCallEvent(phoneNumber));
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			LogHelper.d("==接听电话" + phoneNumber);
			break;
		}
	}
}
