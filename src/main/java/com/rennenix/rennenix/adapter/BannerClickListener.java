package com.rennenix.rennenix.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.rennenix.rennenix.activity.GlobalWebViewActivity;

/**
 * Opens a banner link. The list is read at click time, so it must still hold this position.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter owner;
    final int position;

    BannerClickListener(BannerPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String url = owner.banners.get(position).hc_url;
        if (!TextUtils.isEmpty(url)) {
            // Links starting with "rennenix" go to a view intent on that URI, and all others open
            // in the in-app web view. An empty or null URL does nothing.
            if (url.startsWith("rennenix")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                owner.context.startActivity(intent);
            } else {
                Intent intent = new Intent(owner.context, GlobalWebViewActivity.class);
                intent.putExtra(GlobalWebViewActivity.urlExtraKey, url);
                owner.context.startActivity(intent);
            }
        }
    }
}
