/*
 * Serves the four guide images to a ViewPager, one full-screen ImageView per page. Views are
 * created lazily and kept in a SparseArray keyed by position, so a page seen again reuses its
 * ImageView instead of building a new one.
 */
package com.rennenix.rennenix.activity;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenix.rennenix.R;

public class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
	final GuideActivity activity;
	/**
	 * Page count and order come from this array; GuidePageChangeListener treats index 3 as the
	 * last page, so the two must agree on four entries.
	 */
	private int[] guideImages = { R.drawable.img_guide_1,
			R.drawable.img_guide_2, R.drawable.img_guide_3,
			R.drawable.img_guide_4 };
	private SparseArray<ImageView> imageViews;
	private Context context;

	public GuidePagerAdapter(GuideActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (imageViews == null) {
			imageViews = new SparseArray<ImageView>();
		}

		ImageView imageView = imageViews.get(position);
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// FIT_XY stretches each image to fill the page exactly, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.put(position, imageView);
		}

		imageView.setImageResource(guideImages[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the view up by position instead of using object; both refer to the ImageView that
		// instantiateItem returned, which is why isViewFromObject can compare them by identity.
		ImageView view = imageViews.get(position);
		if (view != null)
			container.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return guideImages.length;
	}
}
