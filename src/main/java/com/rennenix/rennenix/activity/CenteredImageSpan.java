/*
 * Draws an image span centred vertically in its line rather than sitting on the baseline. getSize
 * widens the line metrics around the drawable and reports its width, and draw places the drawable
 * midway between top and bottom.
 */
package com.rennenix.rennenix.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	final ProductInfoActivity	activity;

	public CenteredImageSpan(ProductInfoActivity activity, Context context,
			int resourceId) {
		super(context, resourceId);
		this.activity = activity;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// save and restore keep the translation from affecting later drawing on the same canvas.
		canvas.save();
		// Example: top 0, bottom 60 and drawable bottom 40 give (60 - 0 - 40) / 2 + 0 = 10, so the
		// image is drawn 10 pixels down.
		int transY = bottom - top - b.getBounds().bottom;
		transY /= 2;
		transY += top;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();

	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Example: drawable height 40 and font height 20 give ascent -(20) - 5 = -25 and
			// descent 20 - 5 = 15, shifting the box up by a quarter of the font height.
			fm.ascent = -(drHeight / 2) - fontHeight / 4;
			fm.top = fm.ascent;
			fm.bottom = drHeight / 2 - fontHeight / 4;
			fm.descent = fm.bottom;
		}

		// The width is the drawable's right edge, which equals its width when its bounds start at
		// 0.
		return rect.right;
	}
}
