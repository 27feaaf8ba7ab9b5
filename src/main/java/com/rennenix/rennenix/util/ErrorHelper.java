/*
 * Picks a fixed user-facing message for a Volley failure by testing its type in order: timeout
 * first, then connection or network trouble, then a server error.
 */
package com.rennenix.rennenix.util;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a Volley error into the text shown to the user.
 */
public class ErrorHelper {

    public static String getErrorInfo(Context context, VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络超时，请稍后重试";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络异常，请检查网络连接";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        }
        // Any other type, such as an auth or parse error, falls back to the error's own message,
        // which may be null.
        return error.getMessage();
    }
}
