package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;

/**
 * ImageView that shows the image at a URL once it has loaded. Until then, and when the load fails,
 * it shows the image it was created with.
 */
public class WebImageView extends ImageView implements Response.Listener<Bitmap>, Response.ErrorListener
{
	/**
	 * Images get a queue of their own with a disk cache apart from the API's.
	 */
	private static RequestQueue imageQueue;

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
		getQueue(getContext()).add(request);
	}

	private static synchronized RequestQueue getQueue(Context context)
	{
		if (imageQueue == null)
		{
			File dir = new File(context.getApplicationContext().getCacheDir(), "webimage");
			imageQueue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new HurlStack()));
			imageQueue.start();
		}
		return imageQueue;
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
