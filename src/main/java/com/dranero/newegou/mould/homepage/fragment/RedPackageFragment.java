/*
 * Lists the user's red packets in a RecyclerView that uses one row layout, each row with a claim
 * button when the packet is still unclaimed. loadRedPacketList posts the list request and passes
 * the parsed items to onUpdateRedPacketList. That method replaces the adapter's contents and shows
 * or hides the empty-state text. Claims go through receivePresenter. Its overridden
 * getUserRedpackList calls loadRedPacketList again, so after a claim the whole list is fetched
 * anew rather than one row being edited.
 */
package com.dranero.newegou.mould.homepage.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.HomePageRedPackageBean;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.delegate.ItemViewDelegate;
import com.dranero.newegou.customview.recycler.wrapper.ViewHolder;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.presenter.HomePagePresenter;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.ToastUtils;

import java.util.List;

/**
 * 红包福利页（底部第二个tab）：列出用户的红包，未领取的可以点击领取
 */
public class RedPackageFragment extends BaseFragment {

    private RecyclerView red_package_welfare_list;
    private TextView red_package_welfare_empty;
    private MultiItemTypeAdapter<HomePageRedPackageBean> adapter;
    /**
     * Used only for claiming packets; it is created in initPreData, before any row can be clicked.
     */
    private HomePagePresenter receivePresenter;

    public RedPackageFragment() {
    }

    /**
     * Claims go through HomePagePresenter.getReceiveRedpacket, which reports a successful claim
     * by calling its own getUserRedpackList; here that call reloads this list. No home page
     * fragment is handed over, so nothing else of the presenter may be used.
     */
    @Override
    public void initPreData() {
        super.initPreData();
        receivePresenter = new HomePagePresenter(null) {
            @Override
            public void getUserRedpackList() {
                loadRedPacketList();
            }
        };
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(mContext, R.layout.fragment_red_package_welfare, null);
        red_package_welfare_list = (RecyclerView) view.findViewById(R.id.red_package_welfare_list);
        red_package_welfare_empty = (TextView) view.findViewById(R.id.red_package_welfare_empty);
        red_package_welfare_list.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no items; onUpdateRedPacketList later clears and refills the list returned
        // by getDatas() in place.
        adapter = new MultiItemTypeAdapter<>(mContext, null);
        adapter.addItemViewDelegate(new ItemViewDelegate<HomePageRedPackageBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.adapter_red_package_welfare;
            }

            @Override
            public boolean isForViewType(HomePageRedPackageBean item, int position) {
                // Every item matches this one delegate, so the list has a single row type.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final HomePageRedPackageBean bean, int position) {
                TextView name = holder.getView(R.id.red_welfare_name);
                TextView time = holder.getView(R.id.red_welfare_time);
                TextView money = holder.getView(R.id.red_welfare_money);
                Button receive = holder.getView(R.id.red_welfare_receive);

                name.setText(bean.getRedpacketTypeName());
                money.setText("¥" + NumberUtils.deleteZero(bean.getRedpacketMoney(), 100));
                // isReceive "1" is claimed; anything else can still be claimed.
                if (TextUtils.equals("1", bean.getIsReceive())) {
                    // A claimed packet with no receive time shows the plain claimed label instead
                    // of an empty time line.
                    time.setText(TextUtils.isEmpty(bean.getReceiveTime()) ? "已领取" : "领取时间：" + bean.getReceiveTime());
                    receive.setText("已领取");
                    receive.setEnabled(false);
                    // Rows are recycled, so text, enabled state and listener are reset in both
                    // branches. Without this, a row reused from an unclaimed packet would keep
                    // that packet's claim click.
                    receive.setOnClickListener(null);
                } else {
                    time.setText("待领取");
                    receive.setText("领取");
                    receive.setEnabled(true);
                    receive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bean is final, so each click sends the id of the packet bound to
                            // this row.
                            receivePresenter.getReceiveRedpacket(bean.getRedpacketId());
                        }
                    });
                }
            }

            @Override
            public void onViewAttachedToWindow(ViewHolder holder, HomePageRedPackageBean bean, int position) {

            }
        });
        red_package_welfare_list.setAdapter(adapter);
        return view;
    }

    /**
     * Runs when the view is created and again each time the tab is shown.
     */
    @Override
    public void initData() {
        loadRedPacketList();
    }

    /**
     * 获取红包福利列表
     */
    private void loadRedPacketList() {
        HBHttpUtils.post(HttpRequest.getInstance().getRedpacketList(), null,
                new HomeBoxListCallBack<HomePageRedPackageBean>(HomePageRedPackageBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, List<HomePageRedPackageBean> data) {
                        // The reply can arrive after the fragment is detached, or before initView
                        // has built the adapter; in both cases it is dropped.
                        if (!isAdded() || adapter == null) {
                            return;
                        }
                        // 200 shows the data. 400 or 403 empties the list, so the empty text
                        // appears, and then opens the login screen. Any other code only shows the
                        // server's alert.
                        if (code == 200) {
                            onUpdateRedPacketList(data);
                        } else if (code == 400 || code == 403) {
                            onUpdateRedPacketList(null);
                            JumpActivityUtils.getInstance().openLoginActivity(mContext);
                        } else {
                            ToastUtils.instance().show(alert);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error leaves the current list and empty-state text as they
                        // were.
                        ToastUtils.instance().show("网络异常");
                    }
                });
    }

    private void onUpdateRedPacketList(List<HomePageRedPackageBean> data) {
        // Null and empty data end the same way: the adapter holds nothing and the empty text is
        // visible. For example, 3 rows followed by a null reply become 0 rows with the text shown.
        adapter.getDatas().clear();
        if (data != null) {
            adapter.getDatas().addAll(data);
        }
        adapter.notifyDataSetChanged();
        // Visibility is read from the adapter's list after the update, not from the data argument.
        red_package_welfare_empty.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
