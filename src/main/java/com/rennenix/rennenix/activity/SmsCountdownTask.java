/*
 * Self-reposting countdown on LoginAct's captchaButton. Each run disables the button and shows the
 * seconds left. At zero, or when countingDown is false, it re-enables the button with a follow-up
 * label.
 */
package com.rennenix.rennenix.activity;

import com.rennenix.rennenix.R;

import java.util.Locale;

class SmsCountdownTask implements Runnable {
    final LoginAct activity;
    /**
     * Persists across runs because the same instance is reposted, and it is never reset, so each
     * countdown needs a new task.
     */
    int secondsLeft;

    SmsCountdownTask(LoginAct activity) {
        this.activity = activity;
        secondsLeft = 60;
    }

    @Override
    public void run() {
        activity.captchaButton.setEnabled(false);
        activity.captchaButton.setText(String.format(Locale.getDefault(),
                activity.clickCount > 1 ? "请等待(%d)" : "发送中(%d)", --secondsLeft));
        if (secondsLeft > 0 && activity.countingDown.get()) {
            activity.handler.postDelayed(this, 1000L);
        } else {
            activity.captchaButton.setEnabled(true);
            if (activity.clickCount > 0) {
                activity.captchaButton.setText("语音提示");
            } else {
                activity.captchaButton.setText("重新发送");
            }
            activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.c_pd_price));
        }
    }
}
