/*
 * Runnable that advances the banner's pager by one page and reposts itself on the banner's handler
 * after 2000 ms, so the loop continues until its callbacks are removed.
 */
package com.rennenix.rennenix.widget;

class BannerAutoScrollTask implements Runnable {
	int pageCount;
	final BannerView banner;

	public BannerAutoScrollTask(BannerView banner, int pageCount) {
		this.banner = banner;
		this.pageCount = pageCount;
	}

	@Override
	public void run() {
		int currentItem = banner.pager.getCurrentItem();
		int item = 0;
		// With pageCount 3, page 2 wraps to page 0.
		if (currentItem + 1 >= pageCount) {
			item = 0;
		} else {
			item = currentItem + 1;
		}

		banner.pager.scrollToPage(item, true, pageCount);
		banner.handler.postDelayed(this, 2000);
	}
}
