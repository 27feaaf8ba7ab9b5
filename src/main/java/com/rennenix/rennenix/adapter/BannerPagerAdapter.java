/*
 * Supplies one full-size web image per banner to a ViewPager, creating each page on demand and
 * removing it when the pager discards it. Each page gets a BannerClickListener that reads hc_url
 * back through the package-visible banners and context fields. The list must therefore still hold
 * the item at that position when the page is tapped. No page state is saved or restored.
 */
package com.rennenix.rennenix.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennenix.rennenix.model.BannerModel;
import com.rennenix.rennenix.widget.WebImageView;

import java.util.List;

/**
 * 图片轮播适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    Context context;
    List<BannerModel.Rst.Data> banners;

    public BannerPagerAdapter(List<BannerModel.Rst.Data> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebImageView imageView = new WebImageView(context);
        imageView.setImageUrl(banners.get(position).hc_photo);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new BannerClickListener(this, position));

        // The image view itself is the page key returned to the pager, which isViewFromObject
        // later compares by equality.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return null == banners ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
