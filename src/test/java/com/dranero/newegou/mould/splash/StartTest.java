/*
 * Checks the first-run guide that the launcher intent opens: FingerActivity's ViewPager, whose
 * pages are labelled "1 / 3" and "2 / 3", and whose last page holds "立即体验" (try it now). Tapping
 * that finishes the guide and starts MainActivityNew with its first tab checked and the home
 * fragment visible. The second test recreates the guide, as on a configuration change, and checks
 * that the pages and the button still work.
 */
package com.dranero.newegou.mould.splash;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.LTabItem;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.mould.splash.activity.FingerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherGuideLeadsToTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this also checks that FingerActivity is
        // the app's entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FingerActivity.class.getName(), launcher.getComponent().getClassName());
        FingerActivity guide = Robolectric.buildActivity(FingerActivity.class, launcher).setup().get();
        ViewPager pager = guide.findViewById(R.id.finger_viewpager);
        assertNotNull(findText(pager, "1 / 3"));
        pager.setCurrentItem(1);
        assertNotNull(findText(pager, "2 / 3"));
        pager.setCurrentItem(2);
        // The tap goes to the label's parent view, not to the TextView itself.
        tap((View) findText(pager, "立即体验").getParent());
        assertTrue(guide.isFinishing());

        MainActivityNew main = next(guide, MainActivityNew.class);
        assertTrue(((LTabItem) main.findViewById(R.id.tab1)).isChecked());
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(home.isVisible());
        assertTrue(main.isTabShow(0));
        main.finish();
    }

    @Test
    public void guidePagesKeepTheirPlaceWhenRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FingerActivity> controller = Robolectric.buildActivity(FingerActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        controller.recreate();
        FingerActivity guide = controller.get();
        ViewPager pager = guide.findViewById(R.id.finger_viewpager);
        // Both labels can be found at once because ViewPager keeps the page next to the current
        // one built by default.
        assertNotNull(findText(pager, "1 / 3"));
        assertNotNull(findText(pager, "2 / 3"));
        pager.setCurrentItem(2);
        tap((View) findText(pager, "立即体验").getParent());
        assertTrue(guide.isFinishing());
        // This test built its controller itself, so it tears it down here.
        controller.pause().stop().destroy();
    }
}
