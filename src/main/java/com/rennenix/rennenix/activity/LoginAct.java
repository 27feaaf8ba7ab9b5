/*
 * Phone and verification-code login. The first code click requests an SMS through
 * /user/user/register, later clicks request a voice code, and each click starts a countdown task
 * on the handler. The next button needs a code and a checked agreement, then posts the code to
 * confirmRegisterVerify4Wx. handleLoginSuccess stores the profile, posts "action_login_success"
 * with the caller's tag on the bus, sets RESULT_OK and finishes. Fields such as captchaButton,
 * countingDown and handler are package-visible for the callback, watcher and countdown classes.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.ProfileModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.model.UserInfo;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.widget.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput, captchaInput;
    Button captchaButton;
    private Button signupButton;
    private CheckBox agreementCheckBox;
    private View cantReceiveView;

    private String phone, captchaCode;
    private String loginTag;

    /**
     * Counts code-button clicks that had a non-empty phone; a count of 1 means SMS and anything
     * higher means voice.
     */
    int clickCount = 0;

    /**
     * Set to true each time a countdown starts; SmsCountdownTask is given this activity and can
     * read it.
     */
    final AtomicBoolean countingDown = new AtomicBoolean(true);
    Handler handler = new Handler();

    private void verifyCaptcha(String code, View loadingView) {
        // Only verify_code is sent. The loading view is shown here and passed to both callbacks,
        // which close it.
        showLoading(loadingView);
        Map<String, String> params = new HashMap<>();
        params.put("verify_code", code);
        ApiRequest<UserInfo> request = new ApiRequest<>(Request.Method.POST,
                "/user/user/confirmRegisterVerify4Wx", params, UserInfo.class,
                new LoginUserSuccessCallback(this, loadingView),
                new LoginErrorCallback(this, loadingView));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the SMS code for the trimmed phone.
     */
    private void requestSmsCode(View loadingView) {
        showLoading(null);
        // 登陆注册获取验证码接口
        Map<String, String> params = new HashMap<>();
        // phone was trimmed in onClick before this call.
        params.put("phone", phone);
        ApiRequest<BaseResp> request = new ApiRequest<>(
                Request.Method.POST, "/user/user/register", params,
                BaseResp.class, new LoginBaseHideLoadingCallback(this),
                new LoginErrorHideLoadingCallback(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Used for the second and later clicks. Success goes to LoginBaseSuccessCallback and errors to
     * LoginIgnoreErrorCallback.
     */
    private void requestVoiceCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneInput.getText().toString());
        ApiRequest<BaseResp> request = new ApiRequest<>(Request.Method.POST, "/user/user/voiceVerify", params, BaseResp.class, new LoginBaseSuccessCallback(this), new LoginIgnoreErrorCallback(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void showNoCaptchaHelp() {
        new AlertDialogBuilder(context).setTitle("收不到验证码")
                .setMessage("1、您的手机号是否填写有误？\n2、您的手机是否欠费停机了？\n3、请您查看是否被某些管理软件中误将短信放到了”垃圾短信“中。\n4、您也可以拨打电话：4000-000-000")
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    private void startCountdown() {
        // Flag set, button recoloured, and the first countdown step posted to run on the main
        // thread at once.
        countingDown.set(true);
        captchaButton.setTextColor(getResources().getColor(R.color.c_pd_time));
        handler.post(new SmsCountdownTask(this));
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        captchaInput = (EditText) findViewById(R.id.et_captcha);

        captchaButton = (Button) findViewById(R.id.btn_getcaptcha);
        signupButton = (Button) findViewById(R.id.btn_signup_next);
        captchaButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);

        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        agreementCheckBox.setText(CommonUtil.buildAgreementText(this));
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        cantReceiveView = findViewById(R.id.tv_cant_receive_captcha);
        cantReceiveView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
    }

    /**
     * 登录成功后，保存用户信息并发出登录成功通知
     */
    public void handleLoginSuccess(ProfileModel profileModel) {
        // The profile is stored before the event is posted, and the event carries the tag so
        // subscribers can tell which flow asked for the login.
        ProfileDbUtil.replaceProfile(getDbHelper(), profileModel);
        AppController.getBus().post(
                new Intent("action_login_success").putExtra(
                        "tag", loginTag));
        setResult(RESULT_OK);// 登陆成功
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcaptcha:// 获取验证码
                phone = phoneInput.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Incremented before the branch, so the first click (count 1) sends an SMS and
                    // the second (count 2) asks for a voice code.
                    clickCount++;
                    if (clickCount > 1) {
                        requestVoiceCode();
                    } else {
                        requestSmsCode(v);
                    }
                    // The countdown starts as soon as the request is queued, whatever the server
                    // answers.
                    startCountdown();
                } else {
                    ToastUtil.show(context, "请输入手机号");
                }
                break;
            case R.id.tv_cant_receive_captcha:// 点击查看收不到验证码帮助
                showNoCaptchaHelp();
                break;
            case R.id.btn_signup_next:
                captchaCode = captchaInput.getText().toString().trim();
                // The code is checked before the agreement box, so an empty code reports first.
                if (TextUtils.isEmpty(captchaCode)) {
                    ToastUtil.show(context, "验证码不能为空");
                } else if (!agreementCheckBox.isChecked()) {
                    ToastUtil.show(context, "您没有同意用户协议");
                } else {
                    verifyCaptcha(captchaCode, v);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        setTitle("登录");
        // Null when the opener passed no "tag"; it is forwarded as-is in the login-success event.
        loginTag = getIntent().getStringExtra("tag");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("registerPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endPageTrack("registerPage");
    }
}
