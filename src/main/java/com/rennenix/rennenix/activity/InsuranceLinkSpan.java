/*
 * Clickable span for OrderPaymentActivity text. A tap opens GlobalWebViewActivity on a fixed
 * insurance page, and the link is drawn in detail_red without an underline.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rennenix.rennenix.R;

class InsuranceLinkSpan extends ClickableSpan {
    final OrderPaymentActivity activity;

    InsuranceLinkSpan(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity.context, GlobalWebViewActivity.class).putExtra(GlobalWebViewActivity.urlExtraKey, "http://m.shop.example/app/all/insurance.html"));
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Overriding updateDrawState replaces the default link styling, which would otherwise
        // apply the link color and an underline.
        paint.setColor(activity.getResources().getColor(R.color.detail_red));
        paint.setUnderlineText(false);
    }
}
