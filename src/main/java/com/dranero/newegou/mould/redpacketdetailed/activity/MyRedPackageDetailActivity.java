/*
 * Shows the user's red packet account: a header with three balances and three pages (income,
 * expenditure, frozen) in a pager with tabs, each page a RedPackageDetailListFragment. The
 * presenter is created in initDataFromFront, before loadData uses it. onUpdateUserRedPacket fills
 * the header, initPopupWindow builds the type filter popup and showRedType shows or hides its
 * trigger. Pull-to-refresh and the first load both go through loadData, which clears the type
 * filter and reloads every cached page. A tag click in the popup changes the filter held in
 * redpacketTypeId, which getRedpacketTypeId exposes, and reloads every cached page.
 */
package com.dranero.newegou.mould.redpacketdetailed.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.RedpacketTypeBean;
import com.dranero.newegou.customview.NoScrollViewPager;
import com.dranero.newegou.mould.redpacketdetailed.fragment.RedPackageDetailListFragment;
import com.dranero.newegou.mould.redpacketdetailed.presenter.MyRedPackageActivityPresenter;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NewEgouToolBarUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  我的红包
 */
public class MyRedPackageDetailActivity extends BaseActivity implements OnRefreshListener {

    private MyRedPackageActivityPresenter mPresenter;
    private AppBarLayout lm_app_bar;
    private SmartRefreshLayout red_package_refresh;
    private TextView red_package_sum_money;
    private TextView red_package_explain;
    private TextView can_use_red_packet_money;
    private TextView freeze_red_packet_money;
    private SlidingTabLayout red_package_tab;
    private TextView red_package_type_select;
    private NoScrollViewPager red_package_detail_viewpager;
    /**
     * Tab titles in page order; getCount and getPageTitle of the pager adapter read this list.
     */
    private List<String> datas = new ArrayList<>();
    private TabPagerAdapter pageAdapter;
    private PopupWindow popupWindow;
    private List<RedpacketTypeBean> redpackettypes;
    private TagFlowLayout id_flowlayout;
    private TagAdapter tagAdapter;
    /**
     * Id of the chosen red packet type, or an empty string when no type is chosen.
     */
    private String redpacketTypeId;
    /**
     * Position of the checked tag in the type popup; -1 means no type is chosen.
     */
    private int selectIndex = -1;

    public String getRedpacketTypeId() {
        return redpacketTypeId;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new MyRedPackageActivityPresenter(this);
    }

    /**
     * 作用：界面初始化
     */
    @Override
    public View onCreateContentView() {
        View view = View.inflate(mContext, R.layout.activity_my_red_package_detailed, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        NewEgouToolBarUtils.getInstance(this).initToolBar(toolbar, "我的红包", null);
        lm_app_bar = (AppBarLayout) view.findViewById(R.id.lm_app_bar);
        // Lets pull-to-refresh work only while the app bar is fully expanded; see the listener at
        // the end of the class.
        lm_app_bar.addOnOffsetChangedListener(mOnOffsetChangedListener);
        red_package_refresh = (SmartRefreshLayout) view.findViewById(R.id.red_package_refresh);
        red_package_refresh.setOnRefreshListener(this);
        red_package_sum_money = (TextView) view.findViewById(R.id.red_package_sum_money);
        red_package_explain = (TextView) view.findViewById(R.id.red_package_explain);
        can_use_red_packet_money = (TextView) view.findViewById(R.id.can_use_red_packet_money);
        freeze_red_packet_money = (TextView) view.findViewById(R.id.freeze_red_packet_money);
        red_package_tab = (SlidingTabLayout) view.findViewById(R.id.red_package_tab);
        red_package_type_select = (TextView) view.findViewById(R.id.red_package_type_select);
        red_package_detail_viewpager = (NoScrollViewPager) view.findViewById(R.id.red_package_detail_viewpager);

        datas.add("收入");
        datas.add("支出");
        datas.add("冻结");
        // Same titles as datas, in the array form that SlidingTabLayout.setViewPager takes.
        String[] tabTitles = new String[]{"收入", "支出", "冻结"};
        // Pages are created lazily by getItem and cached in the adapter's fragments array, which
        // loadData and tag clicks walk.
        pageAdapter = new TabPagerAdapter(getSupportFragmentManager(), datas);

        red_package_detail_viewpager.setAdapter(pageAdapter);
        red_package_detail_viewpager.setCurrentItem(0);
        //为TabLayout绑定ViewPager
        red_package_tab.setViewPager(red_package_detail_viewpager, tabTitles);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        loadData();
    }

    /**
     * 作用：初始化请求数据
     */
    private void loadData() {
        // Clears the type filter, and the popup's checked tag with it, before the requests are sent.
        redpacketTypeId = "";
        // Resetting to -1 means the next popup open does not re-check the old tag.
        selectIndex = -1;
        mPresenter.getRedPackageType();
        mPresenter.getUserRedpacket();
        // getItem creates and caches a missing visible page; then every cached page reloads, so
        // none keeps a list of the cleared filter.
        pageAdapter.getItem(red_package_detail_viewpager.getCurrentItem());
        // valueAt walks only the cached pages, whatever positions they hold, so pages not yet
        // created are skipped.
        for (int i = 0; i < pageAdapter.fragments.size(); i++) {
            pageAdapter.fragments.valueAt(i).loadData();
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //红包类型选择popwindow
        red_package_type_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs initPopupWindow to have run first, since it creates popupWindow and
                // tagAdapter.
                if (!popupWindow.isShowing()) {
                    // Re-checks the remembered tag before the popup is shown. With -1, no tag is
                    // set.
                    if (selectIndex != -1) {
                        tagAdapter.setSelectedList(selectIndex);
                    }
                    // Anchors the popup below the selector and shifts it 5 pixels to the left.
                    popupWindow.showAsDropDown(v, -5, 0);
                } else {
                    popupWindow.dismiss();
                }
            }
        });
        //红包说明
        red_package_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://host.example/#/explain?isDevice=1");
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * 作用：更新用户的红包账户
     */
    public void onUpdateUserRedPacket(HomePageUserBean homePageUserBean) {
        // Ends the refresh animation started by a pull, once the account data has arrived.
        red_package_refresh.finishRefresh();
        // All three amounts go through NumberUtils.deleteZero with 100, as the list rows do.
        red_package_sum_money.setText(NumberUtils.deleteZero(homePageUserBean.getBalanceRedpacket(), 100));
        can_use_red_packet_money.setText(NumberUtils.deleteZero(homePageUserBean.getAvailableRedpacket(), 100));
        freeze_red_packet_money.setText(NumberUtils.deleteZero(homePageUserBean.getFreezeRedpacket(), 100));
    }

    /**
     * 作用：初始化红包类型的popowindow
     */
    public void initPopupWindow(List<RedpacketTypeBean> redpacketTypeBeans) {
        // Kept so that a tag click can map its position back to a type id.
        this.redpackettypes = redpacketTypeBeans;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = mLayoutInflater.inflate(R.layout.popupwindow_redpackage_type, null, false);
        // Full width and as tall as its content. The last argument makes the popup focusable.
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        id_flowlayout = vPopupWindow.findViewById(R.id.id_flowlayout);
        // One tag per type, labelled with its type name, in list order.
        tagAdapter = new TagAdapter<RedpacketTypeBean>(redpacketTypeBeans) {
            @Override
            public View getView(FlowLayout parent, int position, RedpacketTypeBean redpacketTypeBean) {
                TextView tv = (TextView) View.inflate(mContext, R.layout.item_goods_srpes_flowlayout_tv, null).findViewById(R.id.tv_flowlayout);
                tv.setText(redpacketTypeBean.getType_name());
                return tv;
            }
        };
        id_flowlayout.setAdapter(tagAdapter);
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A checked tag after the click means a type is now chosen. For example, tapping
                // the second tag sets selectIndex to 1 and uses the id of redpackettypes.get(1).
                // Tapping the checked tag again unchecks it and clears both values.
                if (((TagView) view).isChecked()) {
                    selectIndex = position;
                    redpacketTypeId = redpackettypes.get(position).getId();
                } else {
                    selectIndex = -1;
                    redpacketTypeId = "";
                }
                // The popup closes, then the cached pages reload using the new filter value.
                popupWindow.dismiss();
                for (int i = 0; i < pageAdapter.fragments.size(); i++) {
                    pageAdapter.fragments.get(i).loadData();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Description：是否显示红包类型选择器
     */
    public void showRedType(boolean isShow) {
        if (isShow) {
            red_package_type_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the selector's space in the layout, so the tab row does not shift
            // when the selector is hidden.
            red_package_type_select.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @Description:  viewpager的适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page titles. Their count sets the number of pages.
         */
        private List<String> tabs;
        /**
         * Pages keyed by position. The activity reads this array to reload pages, so every page
         * made by getItem is cached here.
         */
        public SparseArray<RedPackageDetailListFragment> fragments
                = new SparseArray<>();

        public TabPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            this.tabs = tabs;
            fragments.clear();
        }

        @Override
        public RedPackageDetailListFragment getItem(int position) {
            // Returns the cached page for this position. Otherwise it creates and stores one, so a
            // call from loadData and a call from the pager get the same instance.
            RedPackageDetailListFragment fragment = fragments.get(position);
            if (null == fragment) {
                // type 1:收入，2：支出，3：冻结
                fragment = RedPackageDetailListFragment.getInstance(position + 1);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }

    /**
     * @Description: 展开和折叠会调用这个方法
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The offset is 0 when the app bar is fully expanded and negative as it collapses. For
            // example, after scrolling up 120 pixels the offset is -120, which turns refresh off,
            // so a downward drag expands the bar instead of starting a reload.
            red_package_refresh.setEnabled(verticalOffset >= 0);
        }
    };
}
