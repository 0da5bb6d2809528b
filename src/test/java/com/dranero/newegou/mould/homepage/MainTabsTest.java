/*
 * Robolectric tests of the main screen's tab bar: switching tabs, the back key, the login guard on
 * the second tab, picking a tab by intent, and the older main screen surviving recreation. The
 * open helper stores the controller for the screen it launches. The third test's newIntent calls
 * and the teardown after each test rely on that stored controller, so open must run first. The
 * helpers assertShows and shown check two things: exactly one tab item is checked, and exactly one
 * fragment is visible.
 */
package com.dranero.newegou.mould.homepage;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dranero.newegou.AppTestBase;
import com.dranero.newegou.R;
import com.dranero.newegou.customview.LTabItem;
import com.dranero.newegou.mould.homepage.activity.MainActivity;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.mould.homepage.fragment.MyFragment;
import com.dranero.newegou.mould.homepage.fragment.RedPackageFragment;
import com.dranero.newegou.mould.login.activity.LoginActivity;
import com.dranero.newegou.utils.JumpActivityUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in a test that never calls open. The older-screen test builds its own controller
     * and destroys it itself.
     */
    private ActivityController<MainActivityNew> controller;

    @After
    public void closeMain() {
        passTime(2000);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsSwitchAndBackLeadsHomeThenOut() {
        login("13900000501");
        MainActivityNew main = open(new Intent(app, MainActivityNew.class));
        tap(main.findViewById(R.id.tab2));
        assertShows(main, R.id.tab2, RedPackageFragment.class);
        tap(main.findViewById(R.id.tab3));
        assertShows(main, R.id.tab3, MyFragment.class);

        // Back from a non-home tab returns to the home tab instead of leaving.
        back(main);
        assertShows(main, R.id.tab1, HomePageFragment.class);
        // The first back on the home tab only shows the exit toast, and the screen stays open.
        back(main);
        assertEquals(app.getString(R.string.exit_app), toast());
        assertFalse(main.isFinishing());
        // After 2000 ms the next press counts as a first press again. The toasts are reset so the
        // next assertion needs a freshly shown toast.
        passTime(2000);
        ShadowToast.reset();
        back(main);
        assertEquals(app.getString(R.string.exit_app), toast());
        assertFalse(main.isFinishing());
        // A second press 1500 ms after the first finishes the screen, so the exit window lies
        // between these two gaps.
        passTime(1500);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabTwoAsksALoggedOutUserToLogIn() {
        MainActivityNew main = open(new Intent(app, MainActivityNew.class));
        tap(main.findViewById(R.id.tab2));
        // A guest's tap starts LoginActivity, and the home fragment stays shown.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof HomePageFragment);
    }

    @Test
    public void openMainActivityShowsTheTabAlsoWhileRunning() {
        login("13900000502");
        // Index 2 selects the third tab. The intent is captured from the application and used to
        // build the screen.
        JumpActivityUtils.getInstance().openMainActivity(app, 2);
        MainActivityNew main = open(shadowOf(app).getNextStartedActivity());
        assertShows(main, R.id.tab3, MyFragment.class);

        JumpActivityUtils.getInstance().openMainActivity(main, 1);
        // newIntent delivers to the running instance, so index 1 must switch it to the second tab.
        // The instance must also stay registered on EventBus.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertShows(main, R.id.tab2, RedPackageFragment.class);
        assertTrue(EventBus.getDefault().isRegistered(main));

        // Index 7 is outside the three tabs and falls back to the home tab.
        JumpActivityUtils.getInstance().openMainActivity(main, 7);
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertShows(main, R.id.tab1, HomePageFragment.class);
    }

    @Test
    public void theOlderMainScreenLabelsEachTabOnceAndSwitchesTabsAfterItIsRecreated() {
        login("13900000503");
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // Exactly three labels in this order, so a tab added twice would fail.
        assertEquals(Arrays.asList("首页", "红包福利", "我的"), texts(older.get().findViewById(R.id.tab_container)));
        waitFor("the home tab's answers", AppTestBase::answered);
        older.recreate();
        waitFor("the home tab's answers again", AppTestBase::answered);
        // Read after recreate, so the tap goes to the new instance rather than the destroyed one.
        MainActivity main = older.get();
        tap(main.myTab.getTabView());
        waitFor("the My tab's answers", AppTestBase::answered);
        assertEquals(MainActivity.TAB_INDEX_MY, main.getCurrentTabIndex());
        assertTrue(main.basefragment instanceof MyFragment && main.basefragment.isAdded());
        older.pause().stop().destroy();
    }

    private MainActivityNew open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivityNew.class, intent).setup();
        return controller.get();
    }

    /**
     * Each press is followed by passTime(0), the same step assertShows takes before checking.
     */
    private static void back(MainActivityNew main) {
        main.onBackPressed();
        passTime(0);
    }

    /**
     * Fails if two fragments are visible at once. Returns null when none is visible, and
     * assertShows then fails on getClass.
     */
    private static Fragment shown(MainActivityNew main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one tab at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void assertShows(MainActivityNew main, int tab, Class<? extends Fragment> content) {
        passTime(0);
        // Only the given tab may be checked. For example, tab == tab3 expects false, false, true.
        for (int id : new int[]{R.id.tab1, R.id.tab2, R.id.tab3}) {
            assertEquals(id == tab, ((LTabItem) main.findViewById(id)).isChecked());
        }
        assertEquals(content, shown(main).getClass());
    }
}
