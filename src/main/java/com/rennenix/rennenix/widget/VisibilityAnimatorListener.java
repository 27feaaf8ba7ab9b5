/*
 * Animator listener that makes the share popup's anchorView visible when an animation starts and
 * sets it to GONE when the animation ends.
 */
package com.rennenix.rennenix.widget;

import android.animation.Animator;
import android.view.View;

class VisibilityAnimatorListener implements Animator.AnimatorListener
{
	final SharePopupWindow host;
	VisibilityAnimatorListener(SharePopupWindow host)
	{
		this.host = host;
	}
	@Override
	public void onAnimationStart(Animator arg0)
	{
		host.anchorView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animator arg0)
	{
		
	}
	
	@Override
	public void onAnimationEnd(Animator arg0)
	{
		host.anchorView.setVisibility(View.GONE);
	}
	
	/**
	 * Nothing happens here; Animator still calls onAnimationEnd after a cancel, and that call
	 * hides the view.
	 */
	@Override
	public void onAnimationCancel(Animator arg0)
	{

	}
}
