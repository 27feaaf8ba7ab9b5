/*
 * Click handler for one star of MyRatingBar. While the bar is enabled, it selects every child up
 * to and including its own rating index and unselects the rest up to index 4.
 */
package com.rennenix.rennenix.widget;

import android.view.View;

class RatingClickListener implements View.OnClickListener
{
	final MyRatingBar ratingBar;
	private int rating;
	public RatingClickListener(MyRatingBar ratingBar, int rating)
	{
		this.ratingBar = ratingBar;
		this.rating = rating;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ratingBar.isEnable())
		{
			// With rating 2, children 0 to 2 become selected and children 3 and 4 unselected; the
			// bar needs at least five children.
			for (int i = 0; i <= rating; i++) 
			{
				View iv=ratingBar.getChildAt(i);
				if (!iv.isSelected()) {
					iv.setSelected(true);
				}
			}
			for (int i = rating+1; i < 5; i++) 
			{
				View iv=ratingBar.getChildAt(i);
				if (iv.isSelected()) {
					iv.setSelected(false);
				}
			}
		}
	}

}
