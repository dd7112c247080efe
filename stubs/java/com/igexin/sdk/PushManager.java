// Stand-in for the Getui push SDK's PushManager: no push service can be reached, so it gives the app a locally kept client id and delivers pass-through messages handed to deliverMessage.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
	private static final String PREFS = "getui_push";
	private static final String KEY_CLIENT_ID = "clientid";
	private static PushManager instance;

	private Context context;
	private Class<?> intentService;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** 启动推送: 记下 context; 与 registerPushIntentService 都完成后下发 cid */
	public synchronized void initialize(Context context, Class userPushService) {
		this.context = context.getApplicationContext();
		deliverClientId();
	}

	public synchronized void registerPushIntentService(Context context, Class userIntentService) {
		intentService = userIntentService;
		deliverClientId();
	}

	/** 回执上报: 没有推送服务器可报, 返回 false */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return false;
	}

	/** 把一条透传消息(payload)交给已注册的 GTIntentService, 如同推送服务器下发 */
	public synchronized boolean deliverMessage(Context context, String payload) {
		if (this.context == null || intentService == null) {
			return false;
		}
		Intent intent = new Intent(this.context, intentService).setAction(GTIntentService.ACTION_TRANSMIT)
				.putExtra(GTIntentService.EXTRA_APPID, "")
				.putExtra(GTIntentService.EXTRA_TASK_ID, UUID.randomUUID().toString())
				.putExtra(GTIntentService.EXTRA_MESSAGE_ID, UUID.randomUUID().toString())
				.putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8))
				.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId());
		return this.context.startService(intent) != null;
	}

	private void deliverClientId() {
		if (context == null || intentService == null) {
			return;
		}
		context.startService(new Intent(context, intentService).setAction(GTIntentService.ACTION_CLIENT_ID)
				.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId()));
	}

	// cid 首次生成后保存在 prefs 中, 之后一直相同
	private String clientId() {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = sp.getString(KEY_CLIENT_ID, null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_CLIENT_ID, cid).apply();
		}
		return cid;
	}
}
