/*
 * Joins the bodies of every message part in an SMS-received broadcast into one text. It hands the
 * first run of four to six digits to the listener, if one is set. A broadcast without extras or
 * without pdus is ignored.
 */
package com.jalnorio.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码（第一段 4~6 位数字），交给 MessageListener。
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	public interface MessageListener {
		void onReceived(String message);
	}

	/**
	 * The lookarounds stop a match inside a longer number: in "ref 1234567 code 4821" the seven
	 * digits are skipped and 4821 is delivered.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private MessageListener mMessageListener;

	public void setOnReceivedMessageListener(MessageListener listener) {
		mMessageListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		String format = extras.getString("format");
		StringBuilder body = new StringBuilder();
		// A long SMS arrives split over several pdus, so the parts are joined in order before
		// matching.
		for (Object pdu : pdus) {
			SmsMessage sms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		Matcher matcher = CODE_PATTERN.matcher(body);
		if (matcher.find() && mMessageListener != null) {
			mMessageListener.onReceived(matcher.group());
		}
	}
}
