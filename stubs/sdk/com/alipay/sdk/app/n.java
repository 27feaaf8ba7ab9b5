// Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask, short name n): a(payInfo)
// is pay(payInfo). It answers unpaid (6001, cancelled by the user) unless a test's own call to
// setAnswer gave another result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class n {

    private static final String UNPAID = "resultStatus={6001};memo={};result={}";
    private static String answer = UNPAID;

    /** For tests: the result string every following pay answers; null restores unpaid. */
    public static void setAnswer(String result) {
        answer = result == null ? UNPAID : result;
    }

    public n(Activity activity) {
    }

    public String a(String payInfo) {
        return answer;
    }
}
