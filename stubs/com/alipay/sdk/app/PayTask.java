// Stands in for Alipay's PayTask (com.alipay.sdk.app): a plain stand-in that answers unpaid; the served SDK would call Alipay's servers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No payment happens here: pay() answers resultStatus 6001 (cancelled by the user) unless a test has set
 * another answer with setAnswerForTest.
 */
public class PayTask {
	public static final String CANCELLED = "6001";
	private static volatile String answerStatus = CANCELLED;

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus that the following payments answer (for example "9000"). */
	public static void setAnswerForTest(String resultStatus) {
		answerStatus = resultStatus == null ? CANCELLED : resultStatus;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = answerStatus;
		return "resultStatus={" + status + "};memo={" + memo(status) + "};result={}";
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		String status = answerStatus;
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		result.put("memo", memo(status));
		result.put("result", "");
		return result;
	}

	public String getVersion() {
		return "stand-in";
	}

	private static String memo(String status) {
		return CANCELLED.equals(status) ? "用户取消" : "";
	}
}
