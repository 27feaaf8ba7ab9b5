// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). It answers unpaid (6001, cancelled by the user) unless a test's own call to
// setAnswer gave another result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={};result={}";
    private static String answer = UNPAID;

    /** For tests: the result string every following pay answers; null restores unpaid. */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return answer;
    }
}
