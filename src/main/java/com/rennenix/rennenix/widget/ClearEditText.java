/*
 * Keeps the platform close icon in the right compound-drawable slot only while the field is
 * focused and has text. Each constructor ends in init, and the text and focus callbacks re-run
 * updateClearIcon. A release of a touch over the icon's strip empties the field.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it has focus and text; a tap on the icon
 * empties the text.
 */
public class ClearEditText extends EditText
{
	/**
	 * Null until init runs, which is how updateClearIcon tells it is being called during super
	 * construction.
	 */
	private Drawable clearIcon;

	public ClearEditText(Context context)
	{
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Example: 16px text gives a 24px square icon. setBounds is required because
		// setCompoundDrawables draws each drawable with its own bounds.
		int size = (int) (getTextSize() * 1.5F);
		clearIcon.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon()
	{
		if (clearIcon == null)
		{
			// Called from the TextView constructor, before init.
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && length() > 0;
		// Left, top and bottom drawables are passed back unchanged; only the right slot is
		// switched.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The identity check against clearIcon lets taps clear only while the icon is shown. The
		// hit zone runs from the icon's left edge to the view's right edge, whatever the y
		// position.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width())
		{
			setText("");
			// Returning true keeps the base class from also handling this release.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
