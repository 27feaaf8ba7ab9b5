/*
 * Failure callback for the request built in BTimeFragment.loadBookTime: it hides the fragment's
 * loading view and shows the error message as a toast.
 */
package com.rennenix.rennenix.fragment;

import android.view.View;

import com.a.a.ab;
import com.a.a.v;
import com.rennenix.rennenix.util.ToastUtil;

class BTimeErrorListener implements v {
    final BTimeFragment fragment;

    BTimeErrorListener(BTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ab error) {
        fragment.loadingView.setVisibility(View.INVISIBLE);
        ToastUtil.show(fragment.getActivity(), error.getMessage());
    }
}
