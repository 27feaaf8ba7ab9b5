/*
 * Shows the first-launch guide as a full-screen ViewPager with GuidePagerAdapter and a circle page
 * indicator. Skip, confirm and page-change handling live in separate listener classes that are
 * given this activity. The confirm button starts hidden. goToMain opens MainActivity and closes
 * the guide.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rennenix.rennenix.R;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.widget.CirclePageIndicator;

/**
 * 第一次启动引导页
 *
 */
public class GuideActivity extends Activity {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    GuidePagerAdapter pagerAdapter;
    private TextView skipView;
    TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome_guice);

        skipView = (TextView) findViewById(R.id.tv_break);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // Hidden at start; confirmView is package-visible so GuidePageChangeListener can reach it.
        confirmView.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Index 0 of getScreenSize is the width and index 1 the height; the pager is sized to the
        // whole screen.
        int screenWidth = CommonUtil.getScreenSize(this)[0];
        int screenHeight = CommonUtil.getScreenSize(this)[1];
        viewPager.getLayoutParams().width = screenWidth;
        viewPager.getLayoutParams().height = screenHeight;
        pagerAdapter = new GuidePagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        skipView.setOnClickListener(new GuideSkipClickListener(this));
        confirmView.setOnClickListener(new GuideEnterClickListener(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Finishing keeps Back from returning to the guide.
     */
    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
