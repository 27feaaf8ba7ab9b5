/*
 * Shows the user center: avatar and nickname when logged in, otherwise a login button, with
 * entries that open collections, orders, invitations, addresses and coupons. The stored profile is
 * read again on each resume, and several entries go to login instead while isLoggedIn is false.
 * Sign-out reaches this screen either as a settings result with a sign-out action or as a logout
 * intent on the event bus. Both paths reset the views by hand, because refreshUserInfo changes
 * nothing when the user is logged out.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.ProfileModel;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.ProfileCleaner;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.widget.WebImageView;
import com.squareup.otto.Subscribe;

public class ProfileActivity extends BaseActivity {

    private WebImageView avatarView;
    private Button loginButton;
    private TextView nicknameView;
    /**
     * Cached from the stored profile in refreshUserInfo and cleared by the two sign-out paths;
     * click relies on it to choose between a screen and login.
     */
    private boolean isLoggedIn;

    private void bindViews(){
        this.avatarView = (WebImageView)findViewById(R.id.iv_myavatar);
        this.loginButton = (Button)findViewById(R.id.btn_login);
        this.nicknameView = (TextView)findViewById(R.id.tv_uname);
    }

    /**
     * Only the logged-in case updates views; the logged-out layout is left as it is, so sign-out
     * code must hide the nickname and show the login button itself.
     */
    private void refreshUserInfo(){
        ProfileModel profile = ProfileDbUtil.getProfile(getDbHelper());
        this.isLoggedIn = profile.islogin();
        if(profile.islogin()){
            this.avatarView.setCycleImageUrl(profile.avatar_url);
            this.loginButton.setVisibility(View.GONE);
            this.nicknameView.setVisibility(View.VISIBLE);
            // With no name set, the phone number is shown as the nickname.
            if(TextUtils.isEmpty(profile.name)){
                this.nicknameView.setText(profile.phone);
            }else{
                this.nicknameView.setText(profile.name);
            }
        }
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            case R.id.tv_collect:{
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            }
            case R.id.tv_sys_msg:
                startActivity(new Intent(this, PayTypeActivity.class));
                break;
            case R.id.tv_setting:{
                // Request code 1001 is the one onActivityResult checks for a sign-out result.
                startActivityForResult(new Intent(this, SettingActivity.class), 1001);
                break;
            }
            case R.id.btn_login: {
                // The login result under 1000 is not handled in onActivityResult; onResume runs
                // after the result returns and refreshUserInfo picks up the new profile.
                startActivityForResult(new Intent(this, LoginAct.class), 1000);
                break;
            }
            case R.id.ll_orderlist:{
                if(this.isLoggedIn)
                    startActivity(new Intent(this, OrderAndPackagesAct.class));
                else
                    gotoLogin();
                break;
            }
            case R.id.tv_invite:{
                if(this.isLoggedIn)
                    startActivity(new Intent(this, InviteAct.class));
                else
                    gotoLogin();
                break;
            }
            case R.id.tv_address_man:{
                if(this.isLoggedIn)
                    startActivity(new Intent(this, MyAddressListActivity.class));
                else
                    gotoLogin();
                break;
            }
            case R.id.tv_add_coupon:{
                if(this.isLoggedIn)
                    startActivity(new Intent(this, AddCouponActivity.class));
                else
                    gotoLogin();
                break;
            }
            case R.id.ll_youhuiquan:{
                if(this.isLoggedIn)
                    startActivity(new Intent(this, CouponsActivity.class));
                else
                    gotoLogin();
                break;
            }
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:{
                    // Settings returns RESULT_OK with this action when the user signed out; any
                    // other action leaves the views as they are.
                    if("com.rennenix.rennenix.ACTION_SIGN_OUT".equalsIgnoreCase(data.getAction())){
                        nicknameView.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                        this.isLoggedIn = false;
                    }
                    break;
                }
                default:break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Sets the action bar background and title color before the views are bound; the profile
        // itself is loaded in onResume.
        setActionBarBackground(0);
        setTitle("我的");
        setActionBarTitleColor(getResources().getColor(R.color.c_white));
        bindViews();
        AppController.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getBus().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.endPageTrack("userCenterPage");
    }

    @Override
    public void on_right_click(View view) {
        // Toggles the right action view's selected state on each tap.
        view.setSelected(!view.isSelected());
    }

    @Subscribe
    public void onReceiveIntent(Intent intent){
        if("action_logout".equals(intent.getAction())){
            // This follows the same view and flag changes as the sign-out result above, after
            // clearing the stored profile.
            ProfileCleaner.clearProfile(getDbHelper());
            nicknameView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            this.isLoggedIn = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.startPageTrack("userCenterPage");
        refreshUserInfo();
    }
}
