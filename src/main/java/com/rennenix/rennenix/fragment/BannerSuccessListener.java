/*
 * Applies a carousel response to the home list header and keeps HomeFragment.bannerView in step
 * with the list. An empty list removes and releases any banner, while a non-empty list either
 * updates the existing banner or builds a new one and adds it.
 */
package com.rennenix.rennenix.fragment;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BannerModel;
import com.rennenix.rennenix.widget.BannerView;

class BannerSuccessListener implements Response.Listener<BannerModel> {
    final HomeFragment fragment;

    BannerSuccessListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BannerModel response) {
        // response.rst.data must be non-null here, and an empty list means no banner should be
        // shown.
        if (response.rst.data.size() == 0) {
            if (fragment.bannerView != null) {
                fragment.listView.removeHeaderView(fragment.bannerView);
                fragment.bannerView.release();
                fragment.bannerView = null;
            }
        } else if (fragment.bannerView != null) { // banner view already added
            fragment.bannerView.setData(response.rst.data);
        } else { // init banner view
            fragment.bannerView = new BannerView(fragment.getActivity());
            // The fixed id lets HomeFragment.onStop find the banner through listView.findViewById.
            fragment.bannerView.setId(R.id.banner_view);
            // AbsListView layout params are used because the view becomes a ListView header.
            fragment.bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            fragment.bannerView.setData(response.rst.data);
            fragment.listView.addHeaderView(fragment.bannerView);
        }
    }
}
