/*
 * Row of five star ImageViews whose selected state is the rating. initStars builds the stars with
 * the first one already selected and gives each a click listener. getRating counts the selected
 * stars, and setRatingBar selects them from the left.
 */
package com.rennenix.rennenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;

/**
 * @title 星级选择控件
 */
public class MyRatingBar extends LinearLayout {

    private boolean enable = true;
    
    public MyRatingBar(Context context) {
        super(context);
        initStars();
    }   
    
    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars();
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Stars are 35dp square with a 10dp bottom margin and equal weight, so in a wide row they
     * share the spare width.
     */
    private void initStars() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        int margin = CommonUtil.dpToPx(getContext(), 10);
        int size = CommonUtil.dpToPx(getContext(), 35);
        // One LayoutParams object is shared by all five stars.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,size);
        params.setMargins(0, 0, 0, margin);
        params.weight = 1;
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.ratingbar_selector);
            if(i==0){
                star.setSelected(true);
            }
            this.addView(star, i, params);
            star.setOnClickListener(new RatingClickListener(this,i));
        }
    }

    public boolean isEnable() {
        return enable;
    }
    
    /**
     * Counts selected children wherever they sit, e.g. stars 0, 1 and 3 selected give 3; right
     * after initStars it is 1.
     */
    public int getRating(){//-----------获取评分
        int count = 0;
        for(int i=0;i<this.getChildCount();i++){
            if(this.getChildAt(i).isSelected()){
                count++;
            }
        }
        return count;
    }
    
    public String getRatingStr(){//----------获取评分
        return String.valueOf(getRating());
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    /**
     * Selects the first num stars, capped at five, and never deselects any; e.g. num 3 on a bar
     * showing 1 gives 3.
     */
    public void setRatingBar(int num){
        for(int i=0;i<num;i++){
            if(i<5){
                ImageView star = (ImageView)this.getChildAt(i);
                star.setSelected(true);
            }
        }
    }
}
