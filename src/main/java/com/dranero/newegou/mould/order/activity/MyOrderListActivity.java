/*
 * Shows the user's orders as four swipeable tabs, each page an OrderStateListFragment built from
 * its tab title. initDataFromFront reads the starting tab from the intent and fills tabList, and
 * onCreateContentView inflates the layout and finds the tab strip and the ViewPager.
 * initDataForActivity needs both of those earlier steps: it binds the pager adapter, selects the
 * starting page and links the tab strip. The adapter is set before setCurrentItem so that the
 * pager has pages to select.
 */
package com.dranero.newegou.mould.order.activity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.mould.order.fragment.OrderStateListFragment;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {
    private SlidingTabLayout my_order_tab_select;
    private ViewPager vp_order_list;
    private int index;

    private List<String> tabList = new ArrayList<>();

    TabPagerAdapter pageAdapter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        // Defaults to 0, the "全部" tab, when the extra is missing; values index the tabs in the
        // order they are added below.
        index = getIntent().getIntExtra("index", 0);
        // The order here decides both the page order and the title each fragment receives.
        tabList.add("全部");
        tabList.add("待付款");
        tabList.add("待发货");
        tabList.add("待收货");

    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_my_order_list, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "我的订单", null);
        my_order_tab_select = (SlidingTabLayout) view.findViewById(R.id.my_order_tab_select);
        vp_order_list = (ViewPager) view.findViewById(R.id.vp_order_list);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // These labels go to the tab strip and line up position for position with tabList.
        String[] tabTitles = {"全部", "待付款", "待发货", "待收货"};
        pageAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabList);
        vp_order_list.setAdapter(pageAdapter);
        // For example, an index of 2 opens on the "待发货" page.
        vp_order_list.setCurrentItem(index);
        my_order_tab_select.setViewPager(vp_order_list, tabTitles);

    }

    @Override
    public void setViewListener() {
        super.setViewListener();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Caches fragments by position so that repeated getItem calls for a page return the same
         * instance; it is empty for each new adapter.
         */
        private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        private List<String> tabs;

        public TabPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            this.tabs = tabs;
            fragments.clear();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                // The tab's title string is the only value passed to the fragment.
                fragment = OrderStateListFragment.getInstance(tabs.get(position));
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows tabList, which gives four pages here.
            return tabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }


    }

}
