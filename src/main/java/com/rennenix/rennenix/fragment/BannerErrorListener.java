/*
 * Failure callback for HomeFragment.loadBanners; it does nothing, so any banner already shown
 * stays as it was.
 */
package com.rennenix.rennenix.fragment;

import com.a.a.ab;
import com.a.a.v;

class BannerErrorListener implements v {
    final HomeFragment fragment;

    BannerErrorListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ab error) {
        // banner errors are ignored
    }
}
