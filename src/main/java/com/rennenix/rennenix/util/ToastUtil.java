package com.rennenix.rennenix.util;

import android.content.Context;
import android.widget.Toast;

import com.rennenix.rennenix.net.ErrorType;

public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A timeout or empty-data error gets its own text; any other type shows the error's message.
     */
    public static void showError(Context context, String message, ErrorType type) {
        if (type == ErrorType.TIME_OUT) {
            show(context, "网络有问题，请稍后再试");
        } else if (type == ErrorType.DATA_NULL) {
            show(context, "暂时没有数据");
        } else {
            show(context, message);
        }
    }
}
