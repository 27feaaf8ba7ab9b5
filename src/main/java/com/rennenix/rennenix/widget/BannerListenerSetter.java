/*
 * Runnable that registers the banner as its pager's page listener; BannerView posts it 500 ms
 * after building its views.
 */
package com.rennenix.rennenix.widget;

class BannerListenerSetter implements Runnable
{
	final BannerView banner;
	final LoopViewPager pager;
	BannerListenerSetter(BannerView banner, LoopViewPager pager)
	{
		this.banner = banner;
		this.pager = pager;
	}
	@Override
	public void run()
	{
		pager.setOnPageChangeListener(banner);
	}
}
