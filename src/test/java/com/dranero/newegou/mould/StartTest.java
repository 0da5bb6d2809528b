package com.dranero.newegou.mould;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.splash.activity.FingerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void guideLeadsToTheHomeTab() {
        FingerActivity guide = Robolectric.buildActivity(FingerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.finger_viewpager);
        pager.setCurrentItem(2);
        tap((View) findText(pager, "立即体验").getParent());
        assertTrue(guide.isFinishing());
        MainActivityNew main = next(guide, MainActivityNew.class);
        assertTrue(main.findViewById(R.id.tab_content).isShown());
    }
}
