/*
 * Shows one tab of a user's orders, filtered by an order state, as a paged RecyclerView with
 * pull-to-refresh and load-more. The tab label given to getInstance becomes a numeric state in
 * initPreData; loadData records the requested page in currentPage and asks the presenter for it,
 * and onUpdateOrderListUI uses currentPage to replace or append rows. Row buttons branch on each
 * order's status to pay, cancel, confirm receipt, show logistics or open the product. doWXpay
 * turns a pay reply into a WeChat PayReq, and the result returns as a PayCallbackEvent, acted on
 * only while payOrderNo holds an order.
 */
package com.dranero.newegou.mould.order.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.OrderStateListBean;
import com.dranero.newegou.bean.PageInfo;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.dialog.NewEgouPublicDialog;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.order.adapter.MyOrderStateListAdapter;
import com.dranero.newegou.mould.order.dialog.OrderUrgeDeliverGoodsDialog;
import com.dranero.newegou.mould.order.event.PayCallbackEvent;
import com.dranero.newegou.mould.order.presenter.OrderStateListPrseenter;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import org.json.JSONObject;

/**
 * Listens to its own refreshLayout for both pull-down and load-more, wired up in initView.
 */
public class OrderStateListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public SmartRefreshLayout refreshLayout;
    private RecyclerView rv_order_list;

    /**
     * Page last requested through loadData, starting at 1; onUpdateOrderListUI treats 1 as
     * replace-all and any other value as append.
     */
    private int currentPage = 1;
    /**
     * Paging info from the latest reply; while it is still null, onLoadMore reports that there is
     * no more data.
     */
    private PageInfo pageInfo;
    /**
     * State code passed to the presenter: 0, 1 or 2 for the three known tab labels, 7 for any
     * other label.
     */
    public int state;
    private String stateStr;
    private LinearLayout user_order_empty_rl;
    private OrderStateListPrseenter mPresenter;
    private MyOrderStateListAdapter orderStateListAdapter;
    /**
     * Order number whose WeChat payment is under way; onEvent ignores pay results while it is null
     * or empty and clears it after handling one.
     */
    public String payOrderNo;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering with no load marked starts page 1 and sets the mark; any exit, or an entry
        // after a load, clears it so the next resume loads again.
        if (enter && !isGetData) {
            isGetData = true;
            loadData(1);
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the mark makes the next onResume request page 1, so coming back to this tab
        // loads the list again.
        isGetData = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when onCreateAnimation has already loaded for this entry; the mark is set even
        // if loadData dropped the call because no presenter exists yet.
        if (!isGetData) {
            loadData(1);
            isGetData = true;
        }
    }

    /**
     * Marks that page 1 has been requested for the current visit; shared by onCreateAnimation,
     * onPause and onResume to avoid a second load.
     */
    private boolean isGetData = false;

    /**
     * The label is stored under the key stateStr and converted to a state code in initPreData.
     */
    public static OrderStateListFragment getInstance(String stateStr) {
        Bundle bundle = new Bundle();
        bundle.putString("stateStr", stateStr);
        OrderStateListFragment orderStateListFragment = new OrderStateListFragment();
        orderStateListFragment.setArguments(bundle);
        return orderStateListFragment;
    }

    @Override
    public void initPreData() {
        super.initPreData();
        // Registered here and unregistered in onDestroyView; only while registered does onEvent
        // receive pay results.
        EventBus.getDefault().register(this);
        // Expects arguments set by getInstance; the label is read back from the bundle under the
        // same stateStr key.
        Bundle bundle = getArguments();
        mPresenter = new OrderStateListPrseenter(this);
        stateStr = bundle.getString("stateStr");
        // Exact label match: 待付款 gives 0, 待发货 gives 1, 待收货 gives 2; any other label, including a
        // missing one, falls through to 7.
        if (TextUtils.equals("待付款", stateStr)) {
            state = 0;
        } else if (TextUtils.equals("待发货", stateStr)) {
            state = 1;
        } else if (TextUtils.equals("待收货", stateStr)) {
            state = 2;
        } else {
            state = 7;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = View.inflate(mContext, R.layout.fragment_order_list, null);
        user_order_empty_rl = view.findViewById(R.id.user_order_empty_rl);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_order_list = view.findViewById(R.id.rv_order_list);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order_list.setLayoutManager(layoutManager);
        // Created without rows; onUpdateOrderListUI later fills the adapter's data list in place
        // and calls notifyDataSetChanged.
        orderStateListAdapter = new MyOrderStateListAdapter(getActivity(), null);
        rv_order_list.setAdapter(orderStateListAdapter);
        return view;
    }

    @Override
    public void initData() {
        // Unlike onCreateAnimation and onResume, this does not set isGetData, so one of them may
        // request page 1 again.
        showLoadingDialog(true);
        loadData(1);
    }

    @Override
    public void initListener() {
        super.initListener();
        //item 点击
        orderStateListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen for the tapped row's order number; long clicks are not
                // consumed.
                JumpActivityUtils.getInstance().openOrderDetailActivity(mContext, orderStateListAdapter.getDatas().get(position).getOrderNo());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 按钮 点击
        orderStateListAdapter.setButtonClickListener(new MyOrderStateListAdapter.OnOrderListButtonClickListener() {

            @Override
            public void button1Click(final int position) {
                // Button 1 by status: 0 pays, 1 shows the urge-delivery dialog, 2 asks to confirm
                // receipt, 3 to 5 show logistics, 6 opens the product page.
                if (orderStateListAdapter.getDatas().get(position).getStatus() == 0) {
                    FunUmeng.onEvent(mContext, "orderlist_pay_btn");
                    mPresenter.getGoWxPayURL(orderStateListAdapter.getDatas().get(position).getOrderNo());
                    // Stored after the pay request so a later PayCallbackEvent can be tied to this
                    // order; doWXpay clears it if no payment starts.
                    payOrderNo = orderStateListAdapter.getDatas().get(position).getOrderNo();
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 1) {
                    FunUmeng.onEvent(mContext, "orderlist_cfh_btn");
                    OrderUrgeDeliverGoodsDialog deliverGoodsDialog = new OrderUrgeDeliverGoodsDialog(mContext);
                    deliverGoodsDialog.show();
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 2) {
                    final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                    dialog.setTwoBtData("请确认已经收到商品","", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                        @Override
                        public void onButton1() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onButton2() {
                            dialog.dismiss();
                            // The row is read again by position when the user confirms, so the
                            // order used is whichever row sits at that index at that moment.
                            mPresenter.getReceiveGoodsURL(orderStateListAdapter.getDatas().get(position).getOrderNo());
                        }
                    });
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 3 || orderStateListAdapter.getDatas().get(position).getStatus() == 4 || orderStateListAdapter.getDatas().get(position).getStatus() == 5) {
                    FunUmeng.onEvent(mContext, "orderlist_wuliu_btn");
                    // Logistics gets the row's order number, image URL, phone, address name and
                    // detail address, in that order.
                    JumpActivityUtils.getInstance().openGoodsLogisticsActivity(mContext, orderStateListAdapter.getDatas().get(position).getOrderNo(),
                            orderStateListAdapter.getDatas().get(position).getImgUrl(),
                            orderStateListAdapter.getDatas().get(position).getPhone(),
                            orderStateListAdapter.getDatas().get(position).getAddressName(),
                            orderStateListAdapter.getDatas().get(position).getAddressDetail()
                    );
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 6) {
                    FunUmeng.onEvent(mContext, "orderlist_buy_btn");
                    JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, orderStateListAdapter.getDatas().get(position).getSpuId());
                }

            }

            @Override
            public void button2Click(final int position) {
                // Button 2 by status: 0 asks to cancel, 1 and 3 to 5 open the product page, 2
                // shows logistics, 6 does nothing.
                if (orderStateListAdapter.getDatas().get(position).getStatus() == 0) {
                    final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                    dialog.setTwoBtData("是否取消订单","", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                        @Override
                        public void onButton1() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onButton2() {
                            FunUmeng.onEvent(mContext, "orderlist_cancel_btn");
                            dialog.dismiss();
                            // Cancel is requested only after the second dialog button; the first
                            // only closes the dialog.
                            mPresenter.getCancelOrderURL(orderStateListAdapter.getDatas().get(position).getOrderNo());
                        }
                    });
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 1) {
                    FunUmeng.onEvent(mContext, "orderlist_buy_btn");
                    JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, orderStateListAdapter.getDatas().get(position).getSpuId());
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 2) {
                    FunUmeng.onEvent(mContext, "orderlist_wuliu_btn");
                    JumpActivityUtils.getInstance().openGoodsLogisticsActivity(mContext, orderStateListAdapter.getDatas().get(position).getOrderNo(),
                            orderStateListAdapter.getDatas().get(position).getImgUrl(),
                            orderStateListAdapter.getDatas().get(position).getPhone(),
                            orderStateListAdapter.getDatas().get(position).getAddressName(),
                            orderStateListAdapter.getDatas().get(position).getAddressDetail()
                    );
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 3 || orderStateListAdapter.getDatas().get(position).getStatus() == 4 || orderStateListAdapter.getDatas().get(position).getStatus() == 5) {
                    FunUmeng.onEvent(mContext, "orderlist_buy_btn");
                    JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, orderStateListAdapter.getDatas().get(position).getSpuId());
                } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 6) {
                }
            }

            @Override
            public void button3Click(final int position) {
                // Button 3 has no action for status 0; status 1 asks to cancel, 2 opens the
                // product page, 3 to 6 do nothing.
                if (orderStateListAdapter.getDatas().get(position).getStatus() != 0) {
                    if (orderStateListAdapter.getDatas().get(position).getStatus() == 1) {
                        final NewEgouPublicDialog dialog = new NewEgouPublicDialog(mContext);
                        dialog.setTwoBtData("是否取消订单","", "取消", "确定", new NewEgouPublicDialog.DialogButtonClickListener() {
                            @Override
                            public void onButton1() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onButton2() {
                                FunUmeng.onEvent(mContext, "orderlist_cancel_btn");
                                dialog.dismiss();
                                mPresenter.getCancelOrderURL(orderStateListAdapter.getDatas().get(position).getOrderNo());
                            }
                        });
                    } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 2) {
                        FunUmeng.onEvent(mContext, "orderlist_buy_btn");
                        JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, orderStateListAdapter.getDatas().get(position).getSpuId());
                    } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 3 || orderStateListAdapter.getDatas().get(position).getStatus() == 4 || orderStateListAdapter.getDatas().get(position).getStatus() == 5) {
                    } else if (orderStateListAdapter.getDatas().get(position).getStatus() == 6) {
                    }
                }
            }
        });
    }

    /**
     * 后台请求数据
     *
     * @param pageNo
     */
    public void loadData(int pageNo) {
        if (mPresenter != null) {
            // currentPage is set before the request so onUpdateOrderListUI knows whether the reply
            // is page 1; calls made before mPresenter exists are dropped.
            currentPage = pageNo;
            mPresenter.getOrderStateList(state, pageNo);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down always asks for page 1, whose reply replaces all rows.
        loadData(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Fetches the next page while currentPage is below the page count, e.g. currentPage 2 with
        // pageCount 3 asks for pageInfo.getPageNo() + 1, which is 3 when the last reply was page
        // 2.
        if (pageInfo != null && currentPage < pageInfo.getPageCount()) {
            loadData(pageInfo.getPageNo() + 1);
        } else {
            // With no further page the footer is reset from its no-more-data state and stopped,
            // and a toast says there is no more data.
            refreshLayout.resetNoMoreData();
            refreshLayout.finishLoadMore();
            ToastUtils.instance().show("没有更多数据了");
        }
    }

    public void onUpdateOrderListUI(List<OrderStateListBean> beans, PageInfo pageInfo) {
        // Kept for onLoadMore; both animations are stopped whether or not the page has rows.
        this.pageInfo = pageInfo;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An empty first page shows the empty view and hides the list, leaving the adapter data as
        // it was. An empty later page keeps the rows already shown.
        if (beans.size() == 0 && currentPage == 1) {
            user_order_empty_rl.setVisibility(View.VISIBLE);
            rv_order_list.setVisibility(View.GONE);
        } else {
            user_order_empty_rl.setVisibility(View.GONE);
            rv_order_list.setVisibility(View.VISIBLE);
            // Page 1 replaces the rows, for example after pull-down; later pages append, so three
            // replies of 10 rows leave 30 rows.
            if (currentPage == 1) {
                orderStateListAdapter.getDatas().clear();
                orderStateListAdapter.getDatas().addAll(beans);
            } else {
                orderStateListAdapter.getDatas().addAll(beans);
            }
            orderStateListAdapter.notifyDataSetChanged();
        }
    }

    public void doWXpay(String callstr) {
        // callstr must be a JSON object. A "retcode" key marks an error reply, whose "retmsg" is
        // shown. Otherwise the seven pay fields are copied into a PayReq and sent to WeChat.
        // A reply that starts no payment clears payOrderNo, so a result of another screen's
        // payment is not taken for this order.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WX_APP_ID");//这里的APPID是微信开放平台上注册的APPID
        // Without WeChat installed nothing is sent and payOrderNo is left unchanged.
        if (msgApi.isWXAppInstalled()) {   // 判断是否安装微信
            try {
                JSONObject json = new JSONObject(callstr);
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    // getString throws if any of the seven keys is missing, sending control to the
                    // catch, which clears payOrderNo and shows a failure toast.
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data";
                    // The result does not come back here; onEvent handles it when a
                    // PayCallbackEvent is posted.
                    msgApi.sendReq(req);
                } else {
                    payOrderNo = "";
                    // If retmsg is missing, getString throws and the catch shows the failure toast
                    // instead; payOrderNo is already cleared.
                    Toast.makeText(getActivity(), "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                payOrderNo = "";
                ToastUtils.instance().show("支付失败");
            }
        } else {
            ToastUtils.instance().show("请先安装微信客户端");
        }
    }

    /**
     * 微信支付回调
     *
     * @param event
     */
    @Subscribe
    public void onEvent(PayCallbackEvent event) {
        // Every registered instance receives the event, but only one holding a payOrderNo acts on
        // it; the others ignore it.
        if (!TextUtils.isEmpty(payOrderNo)) {
            switch (event.code) {
                case BaseResp.ErrCode.ERR_OK://成功
                    JumpActivityUtils.getInstance().openPaySuccessActivity(mContext, payOrderNo);
                    break;
                case BaseResp.ErrCode.ERR_COMM://失败
                    ToastUtils.instance().show("支付失败");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:///取消
                    // A cancelled payment reloads page 1, which replaces the rows.
                    loadData(1);
                    ToastUtils.instance().show("取消支付");
                    break;
            }
            // Cleared after any code, including ones not matched above, so each payment result is
            // handled once.
            payOrderNo = "";
        }
    }
}
