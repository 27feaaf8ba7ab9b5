package com.rennenix.rennenix.util;

import android.content.Context;
import android.content.Intent;

import com.rennenix.rennenix.activity.LoginAct;

/**
 * Opens the login screen with the caller's tag; LoginAct echoes it in "action_login_success".
 */
public class LoginNavigator {

    public static void startLogin(Context context, String fromTag) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra("tag", fromTag);
        context.startActivity(intent);
    }
}
