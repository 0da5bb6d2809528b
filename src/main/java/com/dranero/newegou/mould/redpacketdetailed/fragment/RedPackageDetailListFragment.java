/*
 * Shows one tab of red-packet log entries, either income (inpayType 1) or expenditure (inpayType
 * 2). The type travels from getInstance through the fragment arguments and is read back in
 * initPreData, which also creates the presenter. initView then builds the list with that type, and
 * initData calls loadData. loadData asks the presenter for entries filtered by the host activity's
 * selected red-packet type, and the presenter answers through onUpdateUI. setUserVisibleHint tells
 * the host activity to show its type selector only while the income tab is visible.
 */
package com.dranero.newegou.mould.redpacketdetailed.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.RedPackageLogBean;
import com.dranero.newegou.mould.redpacketdetailed.activity.MyRedPackageDetailActivity;
import com.dranero.newegou.mould.redpacketdetailed.adapter.RedPackageDetailAdapter;
import com.dranero.newegou.mould.redpacketdetailed.presenter.RedPackageListFragmentPresenter;

import java.util.List;

/**
 * 红包明细列表 页面
 */
public class RedPackageDetailListFragment extends BaseFragment {

    private LinearLayout user_redpacket_empty_rl;
    private RecyclerView red_package_detail_rv_list;

    private RedPackageListFragmentPresenter mPresenter;
    private int inpayType;//1 收入  2 支出

    private RedPackageDetailAdapter redPackageDetailAdapter;

    /**
     * Putting the type into the arguments Bundle, rather than a field, lets Android restore it
     * when it recreates the fragment; initPreData reads it back under the same "inpayType" key.
     */
    public static RedPackageDetailListFragment getInstance(int inpayType) {
        Bundle bundle = new Bundle();
        bundle.putInt("inpayType", inpayType);
        RedPackageDetailListFragment redPackageDetailListFragment = new RedPackageDetailListFragment();
        redPackageDetailListFragment.setArguments(bundle);
        return redPackageDetailListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getActivity is null before the fragment is attached, so the call is skipped then. The
        // cast assumes the host is MyRedPackageDetailActivity. The selector is shown only for a
        // visible income tab; an expenditure tab becoming visible, or any tab being hidden, passes
        // false.
        if (getActivity() != null) {
            if (isVisibleToUser && inpayType == 1) {
                MyRedPackageDetailActivity myRedPackageDetailActivity = (MyRedPackageDetailActivity) getActivity();
                myRedPackageDetailActivity.showRedType(true);
            } else {
                MyRedPackageDetailActivity myRedPackageDetailActivity = (MyRedPackageDetailActivity) getActivity();
                myRedPackageDetailActivity.showRedType(false);
            }
        }
    }

    @Override
    public void initPreData() {
        super.initPreData();
        mPresenter = new RedPackageListFragmentPresenter(this);
        // Defaults to income (1) when the key is absent. The fragment must be built through
        // getInstance, because getArguments() would otherwise be null here.
        inpayType = getArguments().getInt("inpayType", 1);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View inflate = View.inflate(mContext, R.layout.fragment_red_package_detail_list, null);
        user_redpacket_empty_rl = (LinearLayout) inflate.findViewById(R.id.user_redpacket_empty_rl);
        red_package_detail_rv_list = (RecyclerView) inflate.findViewById(R.id.red_package_detail_rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        red_package_detail_rv_list.setLayoutManager(layoutManager);
        // The adapter receives inpayType, so initPreData must already have set it; it starts with
        // no data until onUpdateUI fills it.
        redPackageDetailAdapter = new RedPackageDetailAdapter(getActivity(), null, inpayType);
        red_package_detail_rv_list.setAdapter(redPackageDetailAdapter);
        return inflate;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    /**
     * 数据加载
     */
    public void loadData() {
        // Nothing is requested unless the host is MyRedPackageDetailActivity. The presenter drops
        // the type id for expenditure, so the id only filters the income tab.
        if (getActivity() instanceof MyRedPackageDetailActivity) {
            MyRedPackageDetailActivity activity = (MyRedPackageDetailActivity) getActivity();
            String redpacketTypeId = activity.getRedpacketTypeId();
            mPresenter.getRedPackageDetail(inpayType, redpacketTypeId);
        }
    }


    /**
     * 更新UI ，提供给 Presenter 层回调
     */
    public void onUpdateUI(List<RedPackageLogBean> logBeans) {
        // An empty result shows the empty layout and hides the list, leaving the old adapter rows
        // in place but unseen. A non-empty result replaces the adapter contents wholesale, for
        // example 3 old rows and 5 new ones leave 5. logBeans must be non-null.
        if (logBeans.size() == 0) {
            user_redpacket_empty_rl.setVisibility(View.VISIBLE);
            red_package_detail_rv_list.setVisibility(View.GONE);
        } else {
            user_redpacket_empty_rl.setVisibility(View.GONE);
            red_package_detail_rv_list.setVisibility(View.VISIBLE);
            redPackageDetailAdapter.getDatas().clear();
            redPackageDetailAdapter.getDatas().addAll(logBeans);
            redPackageDetailAdapter.notifyDataSetChanged();
        }
    }
}
