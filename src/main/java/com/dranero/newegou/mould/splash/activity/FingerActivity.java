/*
 * Hosts the first-launch guide: a ViewPager with a fixed three-page FragmentPagerAdapter. Each
 * page is a FingerFragment built from its position and the screen's height-to-width ratio. That
 * ratio is computed in initDataFromFront. jumpMain opens the home activity and finishes this one.
 */
package com.dranero.newegou.mould.splash.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.splash.fragment.FingerFragment;

/**
 * 启动引导页：三页FingerFragment，点击最后一页进入首页
 */
public class FingerActivity extends BaseActivity {

    private static final int PAGE_COUNT = 3;

    /**
     * Screen height divided by width, e.g. "2.0" for 1080 x 2160; FingerFragment picks the tall
     * layouts above 1.8.
     */
    private String winScale;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The double cast keeps the fraction; 720 x 1280 gives "1.7777777777777777", which
        // FingerFragment treats as a normal layout because it is under 1.8.
        winScale = String.valueOf((double) metrics.heightPixels / metrics.widthPixels);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_finger, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.finger_viewpager);
        // A limit of 2 with 3 pages keeps every page alive, so swiping back and forth never
        // rebuilds one.
        viewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a position only when it holds no fragment for it
                // yet.
                return FingerFragment.instance(mContext, position, winScale);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
        return view;
    }

    /**
     * 进入首页并关闭引导页
     */
    public void jumpMain() {
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
    }
}
