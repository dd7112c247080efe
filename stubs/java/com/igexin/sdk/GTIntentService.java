// Stand-in for the Getui push SDK's GTIntentService: the IntentService through which PushManager hands the app its client id and pass-through messages.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * This stub dispatches only client-id and pass-through intents, so onReceiveServicePid,
 * onReceiveOnlineState, onReceiveCommandResult and both notification callbacks are never called
 * here, whereas the Getui SDK also reports those events.
 */
public abstract class GTIntentService extends IntentService {
	static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
	static final String ACTION_TRANSMIT = "com.igexin.sdk.action.TRANSMIT";
	static final String EXTRA_CLIENT_ID = "clientid";
	static final String EXTRA_APPID = "appid";
	static final String EXTRA_TASK_ID = "taskid";
	static final String EXTRA_MESSAGE_ID = "messageid";
	static final String EXTRA_PAYLOAD = "payload";

	public GTIntentService() {
		super("GTIntentService");
	}

	// 回调在 IntentService 的工作线程上执行, 一次一个
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (ACTION_CLIENT_ID.equals(intent.getAction())) {
			onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
		} else if (ACTION_TRANSMIT.equals(intent.getAction())) {
			onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_APPID),
					intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID),
					intent.getByteArrayExtra(EXTRA_PAYLOAD), getPackageName(), intent.getStringExtra(EXTRA_CLIENT_ID)));
		}
	}

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

	public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

	public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
