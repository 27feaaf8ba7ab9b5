package com.rennenix.rennenix.activity;

import android.os.Bundle;
import android.view.View;

import com.rennenix.rennenix.R;

/**
 * This screen reuses the coupon list layout under a different title.
 */
public class MyCollectionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        setTitle("我的收藏");
        // Nothing binds a pager here: the coupon tabs stay hidden.
        findViewById(R.id.tab_pageindicator).setVisibility(View.GONE);
    }
}
