package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.rennenix.rennenix.AppController;

/**
 * ImageView that shows the image at a URL once it has loaded. Until then, and when the load fails,
 * it shows the image it was created with.
 */
public class WebImageView extends ImageView implements Response.Listener<Bitmap>, Response.ErrorListener
{
	private Drawable placeholder;
	private ImageRequest request;
	private boolean cycle;

	public WebImageView(Context context)
	{
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		placeholder = getDrawable();
	}

	public void setImageUrl(String url)
	{
		load(url, false);
	}

	/**
	 * Shows the image cropped to a circle (avatars).
	 */
	public void setCycleImageUrl(String url)
	{
		load(url, true);
	}

	/**
	 * A new URL replaces the one still loading, so a recycled row never shows an older image.
	 */
	private void load(String url, boolean cycle)
	{
		if (request != null)
		{
			request.cancel();
			request = null;
		}
		this.cycle = cycle;
		setImageDrawable(placeholder);
		if (TextUtils.isEmpty(url))
		{
			return;
		}
		request = new ImageRequest(url, this, getResources().getDisplayMetrics().widthPixels, 0,
				ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, this);
		// Images go through the app's queue and its cache.
		AppController.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void onResponse(Bitmap bitmap)
	{
		request = null;
		if (cycle)
		{
			RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
			drawable.setCircular(true);
			setImageDrawable(drawable);
		}
		else
		{
			setImageBitmap(bitmap);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		// The placeholder stays.
		request = null;
	}
}
