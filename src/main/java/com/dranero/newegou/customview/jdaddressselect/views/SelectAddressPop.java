/*
 * Dialog that steps the user through four address levels, each shown as one of four stacked
 * ListViews in a FrameLayout, with a matching row of tabs above. The four level fragments report
 * picks back through selectProvince, selectCity, selectDistrict and selectTown. Each pick stores
 * the bean, clears every deeper level, hands the next list its parent and calls showTab, which
 * decides which list and which tabs are visible. After a district pick, a JdAddressSelectPresenter
 * asks for that district's towns and then either opens the town tab or ends the pick. setAddress
 * and setFour only take effect when called before onCreateView, because the preset is read there
 * once.
 */
package com.dranero.newegou.customview.jdaddressselect.views;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.customview.jdaddressselect.bean.JDAddressBean;
import com.dranero.newegou.customview.jdaddressselect.callback.AddressCallBack;
import com.dranero.newegou.customview.jdaddressselect.callback.TabOnClickListener;
import com.dranero.newegou.customview.jdaddressselect.fragment.CityFragment;
import com.dranero.newegou.customview.jdaddressselect.fragment.DistrictFragment;
import com.dranero.newegou.customview.jdaddressselect.fragment.JDFragment;
import com.dranero.newegou.customview.jdaddressselect.fragment.ProvinceFragment;
import com.dranero.newegou.customview.jdaddressselect.fragment.TownFragment;
import com.dranero.newegou.customview.jdaddressselect.presenter.JdAddressSelectPresenter;
import com.dranero.newegou.mould.address.activity.MyAddressEditAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区/乡镇 四级地址选择弹窗。每一级一个列表，顶部标签切换；
 * 选完区县后若该区县下有乡镇则继续选乡镇，否则直接结束，乡镇传null。
 */
public class SelectAddressPop extends DialogFragment implements AddressCallBack, TabOnClickListener {

    /**
     * These values are also the indexes into tabViews, listViews and showTab's selected array, so
     * they must match the order in which those arrays are built.
     */
    private static final int TAB_PROVINCE = 0;
    private static final int TAB_CITY = 1;
    private static final int TAB_DISTRICT = 2;
    private static final int TAB_TOWN = 3;

    /**
     * True while the chosen district has a town level; the town tab is shown only then.
     */
    private boolean isFour = false;
    /**
     * Receives the four chosen levels in finishSelect; when null, finishing only dismisses the
     * dialog.
     */
    private MyAddressEditAddActivity.SelectAddresFinish selectAddresFinish;

    private JDAddressBean province;
    private JDAddressBean city;
    private JDAddressBean district;
    private JDAddressBean town;

    private ProvinceFragment provinceFragment;
    private CityFragment cityFragment;
    private DistrictFragment districtFragment;
    private TownFragment townFragment;

    private TextView[] tabViews;
    private ListView[] listViews;
    /**
     * Read only by showTab, to colour the text of the active tab.
     */
    private int currentTab = TAB_PROVINCE;

    /**
     * The setters' state is not stored in the arguments bundle, so an instance the system
     * recreates starts with no preset and no finish callback.
     */
    public SelectAddressPop() {
    }

    public void setFour(boolean four) {
        isFour = four;
    }

    public void setSelectAddresFinish(MyAddressEditAddActivity.SelectAddresFinish selectAddresFinish) {
        this.selectAddresFinish = selectAddresFinish;
    }

    /**
     * The current selection, any of them null; the lists open at the deepest level given.
     */
    public void setAddress(JDAddressBean province, JDAddressBean city, JDAddressBean district, JDAddressBean town) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.town = town;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_select_address, container, false);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.pop_address_content);
        view.findViewById(R.id.pop_address_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each fragment gets this dialog as its AddressCallBack, so its row clicks come back to
        // the select methods below.
        provinceFragment = new ProvinceFragment(getActivity(), this);
        cityFragment = new CityFragment(getActivity(), this);
        districtFragment = new DistrictFragment(getActivity(), this);
        townFragment = new TownFragment(getActivity(), this);
        // The order matches the TAB_ constants, so listViews[TAB_CITY] is the city list.
        listViews = new ListView[]{provinceFragment.getListview(), cityFragment.getListview(),
                districtFragment.getListview(), townFragment.getListview()};
        // All four lists fill the same FrameLayout on top of each other; showTab leaves exactly
        // one of them visible.
        for (ListView listView : listViews) {
            content.addView(listView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        tabViews = new TextView[]{(TextView) view.findViewById(R.id.pop_address_tab_province),
                (TextView) view.findViewById(R.id.pop_address_tab_city),
                (TextView) view.findViewById(R.id.pop_address_tab_district),
                (TextView) view.findViewById(R.id.pop_address_tab_town)};
        // The index is copied into a final local so each anonymous listener passes its own tab to
        // onClick(View, int).
        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectAddressPop.this.onClick(v, position);
                }
            });
        }

        // Must run after the lists and tabs exist, because it ends in showTab, which touches both
        // arrays.
        loadPresetAddress();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Shows the dialog as a bottom sheet 60% of the screen tall, e.g. 1152 px on a 1920 px
            // screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().heightPixels * 0.6f));
        }
    }

    /**
     * Loads the lists below each preset level and opens the tab of the deepest one.
     */
    private void loadPresetAddress() {
        // Walks the preset down from the province, loading each next list and advancing the tab.
        // Example: with a province and a city but no district, the district list is loaded for the
        // city and the district tab opens.
        int tab = TAB_PROVINCE;
        if (province != null) {
            provinceFragment.setCode(province.getId());
            cityFragment.setCode(province.getId());
            tab = TAB_CITY;
            if (city != null) {
                districtFragment.setCode(city.getId());
                tab = TAB_DISTRICT;
                // The town list is loaded only when a district is preset and the caller set
                // isFour; without a preset town, the district tab stays open.
                if (district != null && isFour) {
                    townFragment.setCode(district.getId());
                    if (town != null) {
                        tab = TAB_TOWN;
                    }
                }
            }
        }
        // With no district there can be no town level, so the flag is cleared and showTab hides
        // the town tab.
        if (district == null) {
            isFour = false;
        }
        showTab(tab);
    }

    @Override
    public void onClick(View view, int position) {
        showTab(position);
    }

    /**
     * Shows only the chosen list and recomputes every tab's visibility, text and colour from the
     * current selection, so it must run after each change to the beans or to isFour.
     */
    private void showTab(int position) {
        currentTab = position;
        for (int i = 0; i < listViews.length; i++) {
            listViews[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        JDAddressBean[] selected = {province, city, district, town};
        for (int i = 0; i < tabViews.length; i++) {
            // The province tab is always reachable, the town tab only when a district is chosen
            // and has towns, and any other tab once the level above it is chosen; the
            // short-circuit keeps selected[-1] from being read.
            boolean reachable = i == TAB_PROVINCE
                    || (i == TAB_TOWN ? district != null && isFour : selected[i - 1] != null);
            tabViews[i].setVisibility(reachable ? View.VISIBLE : View.GONE);
            // An unchosen level shows the placeholder text, e.g. the city tab right after a
            // province pick.
            tabViews[i].setText(selected[i] == null ? "请选择" : selected[i].getName_cn());
            tabViews[i].setTextColor(i == currentTab ? Color.parseColor("#FE304E") : Color.parseColor("#333333"));
        }
    }

    @Override
    public void selectProvince(JDAddressBean bean) {
        // A new province invalidates every deeper level, so all of them and the town flag are
        // reset.
        province = bean;
        city = null;
        district = null;
        town = null;
        isFour = false;
        cityFragment.setCode(bean.getId());
        // The deeper lists get an empty list, so rows of the previous province's areas do not
        // linger.
        districtFragment.setCode(new ArrayList<JDAddressBean>());
        townFragment.setCode(new ArrayList<JDAddressBean>());
        showTab(TAB_CITY);
    }

    @Override
    public void selectCity(JDAddressBean bean) {
        city = bean;
        district = null;
        town = null;
        isFour = false;
        // Loads the districts under the chosen city and clears any old town rows.
        districtFragment.setCode(bean.getId());
        townFragment.setCode(new ArrayList<JDAddressBean>());
        showTab(TAB_DISTRICT);
    }

    /**
     * Asks for the district's towns: with none the pick ends here, otherwise the town tab opens.
     */
    @Override
    public void selectDistrict(final JDAddressBean bean) {
        district = bean;
        town = null;
        isFour = false;
        // Stays on the district tab while the towns are fetched, and refreshes the tab text with
        // the new district name.
        showTab(TAB_DISTRICT);
        // A fresh presenter is made for each pick, with an anonymous JDFragment whose
        // updateAddressListUI receives the town list; "4" is the town level in the presenter's
        // request.
        new JdAddressSelectPresenter(new JDFragment() {
            @Override
            public void updateAddressListUI(List<JDAddressBean> towns) {
                // Drops the answer if the dialog is gone or another district was picked in the
                // meantime; the check compares bean references, since each pick has its own
                // presenter.
                if (!isAdded() || district != bean) {
                    return;
                }
                // The presenter also hands over an empty list when the request fails, so a failure
                // likewise ends the pick here with town null.
                if (towns.isEmpty()) {
                    finishSelect();
                } else {
                    isFour = true;
                    townFragment.setCode(towns);
                    showTab(TAB_TOWN);
                }
            }
        }).getJDAddressList(bean.getId(), "4");
    }

    @Override
    public void selectTown(JDAddressBean bean) {
        // A town is always the deepest level, so choosing one ends the selection.
        town = bean;
        finishSelect();
    }

    /**
     * Passes the four current beans to the callback; town is null when the district has no town
     * level.
     */
    private void finishSelect() {
        if (selectAddresFinish != null) {
            selectAddresFinish.finish(province, city, district, town);
        }
        dismiss();
    }
}
