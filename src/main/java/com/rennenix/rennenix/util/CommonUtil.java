package com.rennenix.rennenix.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.activity.GlobalWebViewActivity;
import com.rennenix.rennenix.widget.AlertDialogBuilder;

public class CommonUtil {

    /**
     * Customer-service phone, as the app's dialogs print it.
     */
    public static final String SERVICE_PHONE = "4000-000-000";

    private static final String AGREEMENT_URL = "http://www.app.example/app/all/agreement.html";

    /**
     * Height for the share popup: MainActivity's idle handler stores the pager's visible bottom
     * here. 0 until then.
     */
    public static int sharePopupHeight;

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Index 0 is the screen width and index 1 the height, in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Height of a screen-wide image whose design size is width x height.
     */
    public static int scaleWidth(Context context, int width, int height) {
        return getScreenSize(context)[0] * height / width;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * True for "1" or "true" (any case) and for Boolean.TRUE; anything else, null included, is
     * false.
     */
    public static Boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return Boolean.FALSE;
        }
        String text = String.valueOf(value).trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /**
     * Opens this app's page in a market app, or tells the user there is none.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, "您的手机没有安装应用市场");
        }
    }

    /**
     * Shows the service phone; "拨打电话" opens the dialer with it.
     */
    public static void showServiceDialog(final Context context) {
        new AlertDialogBuilder(context).setTitle("客服电话")
                .setMessage(SERVICE_PHONE)
                .setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + SERVICE_PHONE)));
                    }
                })
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    /**
     * Checkbox text whose 《用户协议》 part opens the agreement page in the in-app web view. The
     * view needs LinkMovementMethod for the link to respond.
     */
    public static CharSequence buildAgreementText(final Context context) {
        String content = "我已阅读并同意《用户协议》";
        int start = content.indexOf("《用户协议》");
        SpannableString text = new SpannableString(content);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, GlobalWebViewActivity.class)
                        .putExtra(GlobalWebViewActivity.urlExtraKey, AGREEMENT_URL)
                        .putExtra(GlobalWebViewActivity.titleExtraKey, "用户协议"));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(context.getResources().getColor(R.color.detail_red));
                paint.setUnderlineText(false);
            }
        }, start, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
