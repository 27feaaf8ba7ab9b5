/*
 * Pauses and resumes analytics with the host activity whenever the fragment pauses or resumes, so
 * subclasses that override onPause or onResume must call super.
 */
package com.rennenix.rennenix.fragment;

import android.support.v4.app.Fragment;

import com.rennenix.rennenix.util.AnalyticsUtil;

public class BaseFragment extends Fragment {

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtil.pauseAnalytics(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsUtil.resumeAnalytics(getActivity());
	}

}
