package com.rennenix.rennenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 好评 中评 差评: one of the three is checked, 好评 at first.
 */
public class CommentLayout extends RadioGroup
{
	private static final String[] LABELS = {"好评", "中评", "差评"};
	/**
	 * The c_status values the server stores, in the order of LABELS ("noraml" is spelled so there).
	 */
	private static final String[] STATUSES = {"good", "noraml", "bad"};

	public CommentLayout(Context context)
	{
		super(context);
		init(context);
	}

	public CommentLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(HORIZONTAL);
		for (int i = 0; i < LABELS.length; i++)
		{
			RadioButton button = new RadioButton(context);
			button.setId(View.generateViewId());
			button.setText(LABELS[i]);
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		check(getChildAt(0).getId());
	}

	/**
	 * c_status of the checked choice: good, noraml or bad.
	 */
	public String getCommentStatus()
	{
		return STATUSES[indexOfChild(findViewById(getCheckedRadioButtonId()))];
	}
}
