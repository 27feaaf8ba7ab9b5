package com.rennenix.rennenix.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;

/**
 * Watches the phone field and resets the captcha button after each edit.
 */
class PhoneInputWatcher implements TextWatcher {
    final LoginAct activity;

    PhoneInputWatcher(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a valid trimmed number resets clickCount to zero, stops the countdown and re-enables
        // the button; other input leaves its state unchanged.
        if (CommonUtil.isValid(s.toString().trim())) {
            activity.clickCount = 0;
            activity.countingDown.set(false);
            activity.captchaButton.setEnabled(true);
            activity.captchaButton.setText("发送验证码");
            activity.captchaButton.setTextColor(activity.getResources().getColor(R.color.c_pd_price));
        }
    }
}
