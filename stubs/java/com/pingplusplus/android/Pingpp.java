// Stand-in for the Ping++ payment SDK: no payment channel can be reached, so every payment comes back to the activity as cancelled (unpaid).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
	public static final int REQUEST_CODE_PAYMENT = 0x7f01;

	/** 发起支付: 打开 PaymentActivity, 结果经 onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) 返回 */
	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
}
