/*
 * Fills the flow layout with one styled TextView per tag and rebuilds them all on every setTags
 * call.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.model.BeauticianListModel;
import com.rennenix.rennenix.util.CommonUtil;

import java.util.List;

/**
 * 美容师标签: one small label per tag name, wrapping into rows.
 */
public class BTagsView extends FlowLayout
{
	public BTagsView(Context context)
	{
		super(context);
	}

	public BTagsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Replaces the labels shown; null shows none.
	 */
	public void setTags(List<BeauticianListModel.Rst.Model.Tag> tags)
	{
		// Old labels go first, so repeated calls replace the set instead of appending to it.
		removeAllViews();
		if (tags == null)
		{
			return;
		}
		// 6dp sideways and a third of that vertically; at density 2.0 this is 12px and 4px.
		int padding = CommonUtil.dpToPx(getContext(), 6.0F);
		for (BeauticianListModel.Rst.Model.Tag tag : tags)
		{
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding / 3, padding, padding / 3);
			tv.setText(tag.tag_name);
			// Sizing in sp makes the labels follow the user's font-scale setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setTextColor(getResources().getColor(R.color.c_pd_time));
			tv.setBackgroundResource(R.drawable.detail_tag_bg);
			addView(tv);
		}
	}
}
