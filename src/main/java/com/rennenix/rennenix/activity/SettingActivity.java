/*
 * Settings screen with entries for editing the profile, about, the service agreement page, update
 * checks, rating in the app market, cache clearing and sign-out. Sign-out is hidden when no
 * profile is stored, asks for confirmation, and is handled by SignOutDialogListener.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.UpdateManager;
import com.rennenix.rennenix.widget.AlertDialogBuilder;

public class SettingActivity extends BaseActivity {

    /**
     * Runs only once, from onCreate; the entry is shown again only through onActivityResult.
     */
    private void updateSignOutVisibility(){
        View logout = findViewById(R.id.tv_sign_out);
        if(!ProfileDbUtil.hasProfile(getDbHelper()))
            logout.setVisibility(View.GONE);
    }

    private void confirmSignOut(){
        new AlertDialogBuilder(this).setTitle("您确定要退出？")
                .setNegativeButton("确定", new SignOutDialogListener(this))
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void click(View view) {
        int id = view.getId();
        // Login state is read again on every click, so an edit started right after login elsewhere
        // is not sent to login.
        boolean loggedIn = ProfileDbUtil.hasProfile(getDbHelper());
        switch (id){
            case R.id.tv_update_profile:
                if(!loggedIn)
                    gotoLogin();
                else
                    startActivityForResult(new Intent(this, UpdateProfileActivity.class), 1000);
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUSActivity.class));
                break;
            case R.id.tv_service_protocol:
                Intent intent = new Intent(this, GlobalWebViewActivity.class);
                intent.putExtra(GlobalWebViewActivity.urlExtraKey, "http://www.app.example/app/all/agreement.html");
                startActivity(intent);
                break;
            case R.id.tv_check_update:
                // Passes false to UpdateManager.checkUpdate.
                UpdateManager.checkUpdate(context, false);
                break;
            case R.id.tv_judge_us:
                CommonUtil.openMarket(this);
                break;
            case R.id.tv_clean_cache:
                clearCache();
                break;
            case R.id.tv_sign_out:
                confirmSignOut();
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 10000:{
                    findViewById(R.id.tv_sign_out).setVisibility(View.VISIBLE);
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
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        setRightIcon(R.drawable.ic_call_phone);
        updateSignOutVisibility();
    }

    @Override
    public void on_right_click(View v) {
        CommonUtil.showServiceDialog(this);
    }

    public void clearCache(){
        // Cache clearing runs on a new thread so the click handler returns at once;
        // ClearCacheRunnable gets this activity.
        new Thread(new ClearCacheRunnable(this)).start();
    }
    
}
