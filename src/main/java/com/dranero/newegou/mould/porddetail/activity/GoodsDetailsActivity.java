/*
 * Shows one product's detail screen and lets the user buy it, share it or open related products.
 * The product id comes from the launching Intent. The presenter loads the details and calls back
 * onUpdateHeadUI, which fills a header view placed at position 0 of the RecyclerView and then asks
 * for page 1 of recommendations. Those pages return through onUpdateRecommendList, and
 * pull-to-refresh and load-more drive the same two requests. The shared goodsDetailsAllBean is
 * null until the first details response, and the click handlers and later page loads read it. A
 * countdown timer, an EventBus RefreshEvent and a scroll listener re-query the data or restyle the
 * title bar.
 */
package com.dranero.newegou.mould.porddetail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.base.RefreshEvent;
import com.dranero.newegou.bean.GoodsDetailsAllBean;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.PageInfo;
import com.dranero.newegou.customview.banner.EmarKHAdBanner;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.customview.recycler.wrapper.LoadMoreWithHeaderWrapper;
import com.dranero.newegou.dialog.EgouDialogUtils;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.homepage.adapter.PordListAdapter;
import com.dranero.newegou.mould.porddetail.dialog.GoodsDetailServiceDialog;
import com.dranero.newegou.mould.porddetail.dialog.GoodsDetailSpecsDialog;
import com.dranero.newegou.mould.porddetail.presenter.GoodsDetailsPresenter;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.ShareUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the detail page's view for GoodsDetailsPresenter, which is built with this activity. The
 * presenter's results come back through the public onUpdate* methods. The activity also listens
 * for refresh and load-more gestures from the SmartRefreshLayout.
 */
public class GoodsDetailsActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener {
    private ImageView prod_detial_title_back;
    private TextView prod_detial_title_goods;
    private RelativeLayout pord_detail_title;
    private TextView prod_detial_title_detials;
    private View prod_detail_title_select_goods;
    private View prod_detail_title_select_detials;

    private ImageView prod_detail_title_shoppingcat;
    public SmartRefreshLayout refreshLayout;
    private RecyclerView prod_detail_recommend_list;

    private ImageView prod_detail_bottom_homepage;
    private ImageView prod_detail_bottom_share;
    private Button prod_detail_bt_buy;

    /**
     * Starts at 105 and is overwritten with the scaled height of each detail image as that image
     * finishes loading.
     */
    private int minhigh = 105;
    private GoodsDetailSpecsDialog detailSpecsDialog;
    private GoodsDetailServiceDialog detailServiceDialog;

    private EmarKHAdBanner pord_detail_banner;
    private LinearLayout pord_detail_ll_activity;
    private TextView pord_detail_tv_activity_time;
    private RelativeLayout prod_detail_rl;
    private TextView pord_detail_price;
    private TextView pord_detail_sold_number;
    private TextView pord_detail_red_package;
    private TextView pord_detail_red_package_rebate;

    private TextView pord_detail_pre_red_price;
    private TextView goods_detail_activity_tab;

    private TextView pord_detail_goods_name;
    private TextView pord_detail_goods_vice_name;
    private LinearLayout prod_detail_ll_specs;
    private LinearLayout prod_detail_goods_specs;
    private ImageView prod_detail_goods_specs_more;

    private LinearLayout prod_detail_ll_service;

    private TextView prod_detail_goods_logistics;
    private TextView prod_detail_goods_service;
    private ImageView prod_detail_goods_service_more;
    private TextView pord_detail_goods_details;
    private LinearLayout pord_detail_goods_detail_content;
    private TextView pord_detail_goods_recommend;
    private View mHeaderView;
    private View dirvice_recommend;
    /**
     * Holds the page number of the most recent recommendation request. It is set before the
     * request is sent, so onUpdateRecommendList can tell a first page (replace the list) from a
     * later page (append to it).
     */
    private int mCurrentPage;
    /**
     * Paging data from the last recommendation response. It stays null until the first page
     * arrives, and onLoadMore reads that null as "nothing more to load".
     */
    private PageInfo pageInfo;
    private PordListAdapter adapter;
    private GoodsDetailsPresenter mPresenter;
    /**
     * Null until the first details response reaches onUpdateHeadUI. The share and buy handlers
     * return early while it is null.
     */
    private GoodsDetailsAllBean goodsDetailsAllBean;

    /**
     * At most one countdown runs at a time. CountDownTime cancels the old timer before starting a
     * new one, and onDestroy cancels the current one.
     */
    private CountDownTimer mTimer;
    /**
     * Product id read from the "spuId" Intent extra. It is used for every details and
     * recommendation request, so a missing extra is sent as null.
     */
    private String spuId;
    private LoadMoreWithHeaderWrapper wrapperAdapter;
    private FrameLayout frame_layout;
    private TextView select_specs_tv;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // This registration is paired with the unregister in onDestroy. Without the unregister,
        // the bus would keep delivering RefreshEvent to a destroyed activity.
        EventBus.getDefault().register(this);
        mPresenter = new GoodsDetailsPresenter(this);
        Intent mIntent = getIntent();
        spuId = mIntent.getStringExtra("spuId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops onTick from writing to views and onFinish from starting a new
        // query once the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        showLoadingDialog(true);
        detailSpecsDialog.cancel();
        detailSpecsDialog = new GoodsDetailSpecsDialog(this);
        queryGoodsDetail();
    }

    @Override
    public View onCreateContentView() {
        // Inflates the fixed frame: title bar, refresh layout with the list, and bottom bar. The
        // product details themselves live in a separate header view that initRecyclerView inserts
        // into the list.
        View view = View.inflate(mContext, com.dranero.newegou.R.layout.activity_pord_detail, null);
        frame_layout = view.findViewById(com.dranero.newegou.R.id.frame_layout);
        pord_detail_title = (RelativeLayout) view.findViewById(com.dranero.newegou.R.id.pord_detail_title);
        prod_detial_title_back = (ImageView) view.findViewById(com.dranero.newegou.R.id.prod_detial_title_back);
        prod_detial_title_goods = (TextView) view.findViewById(com.dranero.newegou.R.id.prod_detial_title_goods);
        // The title tabs and their underline markers start hidden. The scroll listener shows them
        // once the list moves more than 10 pixels.
        prod_detial_title_goods.setVisibility(View.INVISIBLE);
        prod_detail_title_select_goods = view.findViewById(com.dranero.newegou.R.id.prod_detail_title_select_goods);
        prod_detail_title_select_goods.setVisibility(View.INVISIBLE);

        prod_detial_title_detials = (TextView) view.findViewById(com.dranero.newegou.R.id.prod_detial_title_detials);
        prod_detial_title_detials.setVisibility(View.INVISIBLE);
        prod_detail_title_select_detials = view.findViewById(com.dranero.newegou.R.id.prod_detail_title_select_detials);
        prod_detail_title_select_detials.setVisibility(View.INVISIBLE);


        prod_detail_title_shoppingcat = (ImageView) view.findViewById(com.dranero.newegou.R.id.prod_detail_title_shoppingcat);
        refreshLayout = view.findViewById(com.dranero.newegou.R.id.refreshLayout);
        prod_detail_recommend_list = (RecyclerView) view.findViewById(com.dranero.newegou.R.id.prod_detail_recommend_list);
        // Runs before setViewListener because it creates the adapter and, through
        // initialGoodsDetailsUi, assigns the header fields. The click listeners attach to those
        // fields and would otherwise hit nulls.
        initRecyclerView();
        prod_detail_bottom_homepage = (ImageView) view.findViewById(com.dranero.newegou.R.id.prod_detail_bottom_homepage);
        prod_detail_bottom_share = (ImageView) view.findViewById(com.dranero.newegou.R.id.prod_detail_bottom_share);
        prod_detail_bt_buy = (Button) view.findViewById(com.dranero.newegou.R.id.prod_detail_bt_buy);
        // Both dialogs are created empty and receive their data later in onUpdateHeadUI.
        detailSpecsDialog = new GoodsDetailSpecsDialog(this);
        detailServiceDialog = new GoodsDetailServiceDialog(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        queryGoodsDetail();
    }

    /**
     * The loading dialog opened here is closed in onUpdateRecommendList. That callback comes after
     * onUpdateHeadUI requests page 1, so the spinner covers both requests.
     */
    public void queryGoodsDetail() {
        showLoadingDialog(true);
        mPresenter.queryGoodsDetails(spuId);
    }

    /**
     * Requires goodsDetailsAllBean to be set, because the two category ids come from its SPU data.
     * onUpdateHeadUI assigns the bean before its first call here, and onLoadMore can only reach
     * here after a page has arrived.
     */
    public void loadRecommendList(int pageNo) {
        mCurrentPage = pageNo;
        mPresenter.getQueryRecommendList(spuId, goodsDetailsAllBean.getSpuData().getCategoryIdLOne(), goodsDetailsAllBean.getSpuData().getCategoryIdLSencond(),pageNo);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        prod_detial_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The spec row label and its arrow both toggle the same specs dialog: a tap while it is
        // showing dismisses it, otherwise it shows.
        prod_detail_goods_specs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_selectbar");
                if (detailSpecsDialog.isShowing()) {
                    detailSpecsDialog.dismiss();
                } else {
                    detailSpecsDialog.show();
                }
            }
        });

        prod_detail_goods_specs_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_selectbar");
                if (detailSpecsDialog.isShowing()) {
                    detailSpecsDialog.dismiss();
                } else {
                    detailSpecsDialog.show();
                }
            }
        });

        // The service row and its arrow toggle the service dialog in the same way as the specs
        // pair above.
        prod_detail_ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_servicebar");
                if (detailServiceDialog.isShowing()) {
                    detailServiceDialog.dismiss();
                } else {
                    detailServiceDialog.show();
                }
            }
        });

        prod_detail_goods_service_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_servicebar");
                if (detailServiceDialog.isShowing()) {
                    detailServiceDialog.dismiss();
                } else {
                    detailServiceDialog.show();
                }

            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        prod_detail_bottom_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_goindex_btn");
                JumpActivityUtils.getInstance().openMainActivity(mContext);
            }
        });

        prod_detail_bottom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_share_btn");
                // Sharing needs the SPU data, so taps before the first details response do nothing
                // beyond the analytics event.
                if (goodsDetailsAllBean == null) {
                    return;
                }
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.shareGoodsToWxMiniProgram(mContext, goodsDetailsAllBean.getSpuData(),frame_layout);
            }
        });

        prod_detail_bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext,"detail_buy_btn");
                // Checks run in a fixed order: sale status, then start time, then the
                // purchase-channel restriction, then login and stock. Each failure shows a message
                // and returns before any later step runs.
                if (goodsDetailsAllBean == null || goodsDetailsAllBean.getSkuData() ==  null){
                    return;
                }
                // Sale-status and start-time checks apply only when the product has no spec
                // choice: spec type 0, or exactly one spec entry. Products with several specs skip
                // straight to opening the specs dialog further down.
                if (goodsDetailsAllBean.getSkuData().getSkuSpecSetType() == 0 || goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1) {
                    if (goodsDetailsAllBean.getSpuData().getSpuSaleStatus() == 4) {
                        ToastUtils.instance().show("商品已售罄下次早点来哦");
                        return;
                    }
                    if (goodsDetailsAllBean.getSpuData().getSpuSaleStatus() == 0) {
                        ToastUtils.instance().show("商品已下架下次早点来哦");
                        return;
                    }
                    // A timeLong of 0 means the start time to check is beginTime. Otherwise
                    // timeLong itself is that start time. For example, with timeLong 0, beginTime
                    // 5000 and now 3000, the toast shows beginTime's formatted date and the
                    // purchase stops.
                    if (goodsDetailsAllBean.getSpuData().getTimeLong() == 0) {
                        if (goodsDetailsAllBean.getSpuData().getBeginTime() > goodsDetailsAllBean.getSpuData().getNow()) {
                            ToastUtils.instance().show(DateUtils.timeStamp2Date(goodsDetailsAllBean.getSpuData().getBeginTime(), "MM月dd日HH点开始"));
                            return;
                        }
                    } else {
                        if (goodsDetailsAllBean.getSpuData().getTimeLong() > goodsDetailsAllBean.getSpuData().getNow()) {
                            ToastUtils.instance().show(DateUtils.timeStamp2Date(goodsDetailsAllBean.getSpuData().getTimeLong(), "MM月dd日HH点开始"));
                            return;
                        }
                    }
                }

                // With saleTerm 2 and no spec choice, the app cannot buy the product. The dialog's
                // button opens the product in the WeChat mini program instead, by SPU id.
                if ((goodsDetailsAllBean.getSkuData().getSkuSpecSetType() == 0 || goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1)
                        && goodsDetailsAllBean.getSpuData().getSaleTerm() == 2) {
                    EgouDialogUtils.showDialog(mContext, "该商品仅限小程序购买", "移步小程序", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpActivityUtils.getInstance().openWxMiniGoodsDetail(mContext, goodsDetailsAllBean.getSpuData().getSpuId());
                        }
                    });
                    return;
                }
                // The button is disabled during this handler. Every branch below turns it back on
                // before returning, including the login redirect and the out-of-stock toast.
                prod_detail_bt_buy.setEnabled(false);
                if (goodsDetailsAllBean.getSkuData().getSkuSpecSetType() == 0) {
                    // An empty stored "userid" means not logged in. The user is sent to login, and
                    // the tap has to be repeated afterwards.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getStringData(mContext, "userid", ""))) {
                        JumpActivityUtils.getInstance().openLoginActivity(mContext);
                        prod_detail_bt_buy.setEnabled(true);
                    } else {
                        // Availability is asked for only when the stored total stock is above 0.
                        // The sell price is cast to int and the quantity is fixed at 1.
                        if (goodsDetailsAllBean.getSpuData().getTotalStoreAmount() > 0) {
                            mPresenter.checkGoodsAvailable(goodsDetailsAllBean.getSpuData().getSpuId(), goodsDetailsAllBean.getSkuData().getSkuId(), (int) goodsDetailsAllBean.getSpuData().getXygSellPrice(), 1);
                        } else {
                            ToastUtils.instance().show("该商品库存不足");
                        }

                        prod_detail_bt_buy.setEnabled(true);
                    }
                } else { //规格商品
                    // A single spec entry is bought directly with entry 0's SKU id, price and
                    // available stock. Several entries leave the choice to the specs dialog.
                    if (goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1) {
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getStringData(mContext, "userid", ""))) {
                            JumpActivityUtils.getInstance().openLoginActivity(mContext);
                            prod_detail_bt_buy.setEnabled(true);
                        } else {
                            if (goodsDetailsAllBean.getSkuData().getSkuSpecData().get(0).getAvailableStoreAmount() > 0) {
                                mPresenter.checkGoodsAvailable(goodsDetailsAllBean.getSpuData().getSpuId(),
                                        goodsDetailsAllBean.getSkuData().getSkuSpecData().get(0).getSkuId(),
                                        (int) goodsDetailsAllBean.getSkuData().getSkuSpecData().get(0).getSkuXygSellPrice(), 1);
                            } else {
                                ToastUtils.instance().show("该商品库存不足");
                            }

                            prod_detail_bt_buy.setEnabled(true);
                        }
                    } else {
                        detailSpecsDialog.show();
                        prod_detail_bt_buy.setEnabled(true);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions include the header at position 0, so position 1 maps to data
                // item 0. Each tap opens a new detail screen for that product.
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, adapter.getDatas().get(position - 1).getSpuId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Opens order confirmation at quantity 1 for the same two cases the buy button handles
     * directly. Spec type 0 passes the SKU id and no spec entry. A single spec entry passes an
     * empty SKU id and that entry. Products with several specs open nothing here.
     */
    public void onUpdateBuyGood() {
        if (goodsDetailsAllBean.getSkuData().getSkuSpecSetType() == 0) {
            JumpActivityUtils.getInstance().openOrderConfirmActivity(mContext,goodsDetailsAllBean.getSkuData().getSkuId(), goodsDetailsAllBean.getSpuData(), 1, null);
        } else {
            if (goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1) {
                JumpActivityUtils.getInstance().openOrderConfirmActivity(mContext,"", goodsDetailsAllBean.getSpuData(), 1, goodsDetailsAllBean.getSkuData().getSkuSpecData().get(0));
            }
        }
    }

    /**
     * The wrapper puts the product header ahead of the adapter's items and adds load-more
     * handling. The scroll listener is attached here so the title bar reacts from the first
     * scroll.
     */
    private void initRecyclerView() {
        adapter = new PordListAdapter(mContext, null);
        prod_detail_recommend_list.setLayoutManager(new LinearLayoutManager(this));
        wrapperAdapter = new LoadMoreWithHeaderWrapper(adapter);
        // Builds the header and keeps it in mHeaderView. This also assigns every header field used
        // by onUpdateHeadUI and the click listeners.
        wrapperAdapter.addHeaderView(mHeaderView = initialGoodsDetailsUi());
        prod_detail_recommend_list.setAdapter(wrapperAdapter);
        prod_detail_recommend_list.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Only looks up the header's child views. Their content is filled in onUpdateHeadUI each time
     * details arrive.
     */
    private View initialGoodsDetailsUi() {
        View headerView = LayoutInflater.from(this).inflate(com.dranero.newegou.R.layout.head_pord_detail, null, false);
        pord_detail_banner = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_banner);
        pord_detail_ll_activity = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_ll_activity);
        pord_detail_tv_activity_time = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_tv_activity_time);
        prod_detail_rl = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_rl);
        pord_detail_price = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_price);
        pord_detail_sold_number = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_sold_number);
        pord_detail_red_package = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_red_package);
        pord_detail_red_package_rebate = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_red_package_rebate);
        pord_detail_pre_red_price = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_pre_red_price);
        goods_detail_activity_tab = headerView.findViewById(com.dranero.newegou.R.id.goods_detail_activity_tab);

        pord_detail_goods_name = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_goods_name);
        pord_detail_goods_vice_name = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_goods_vice_name);
        prod_detail_ll_specs = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_ll_specs);
        select_specs_tv = headerView.findViewById(com.dranero.newegou.R.id.select_specs_tv);
        prod_detail_goods_specs = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_goods_specs);
        prod_detail_goods_specs_more = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_goods_specs_more);

        prod_detail_ll_service = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_ll_service);
        prod_detail_goods_service = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_goods_service);
        prod_detail_goods_logistics = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_goods_logistics);
        prod_detail_goods_service_more = headerView.findViewById(com.dranero.newegou.R.id.prod_detail_goods_service_more);
        pord_detail_goods_details = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_goods_details);

        pord_detail_goods_detail_content = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_goods_detail_content);
        pord_detail_goods_recommend = headerView.findViewById(com.dranero.newegou.R.id.pord_detail_goods_recommend);
        dirvice_recommend = headerView.findViewById(com.dranero.newegou.R.id.dirvice_recommend);
        return headerView;
    }

    /**
     * Rebuilds the whole header from a details response. It runs again on every refresh, so each
     * section first resets or removes what the previous response added. It expects spuData and
     * skuData to be present, because it reads them without null checks.
     */
    public void onUpdateHeadUI(GoodsDetailsAllBean goodsDetailsAllBean) {
        // Clears any spec selection left in the dialog before the new data replaces it.
        if (detailSpecsDialog != null) {
            detailSpecsDialog.setSkuSpecData(null);
        }
        this.goodsDetailsAllBean = goodsDetailsAllBean;
        detailServiceDialog.setDate(goodsDetailsAllBean.getServiceData());
        // Called right after the bean is assigned, because loadRecommendList reads the category
        // ids from it. It resets paging to page 1.
        loadRecommendList(1);

        // A missing image list is replaced with an empty one, so the size checks here and the
        // banner refresh never see null.
        if (goodsDetailsAllBean.getSpuData().getBigImgList() == null) {
            goodsDetailsAllBean.getSpuData().setBigImgList(new ArrayList<String>());
        }

        // The first large image is loaded only as a readiness signal: its bitmap is not used. When
        // it is ready, the banner gets the whole list. An empty list loads an empty string, which
        // falls back to the error drawable.
        Glide.with(mContext).asBitmap().load(goodsDetailsAllBean.getSpuData().getBigImgList().size() > 0 ? goodsDetailsAllBean.getSpuData().getBigImgList().get(0) : "")
                .apply(new RequestOptions()
                        .placeholder(com.dranero.newegou.R.mipmap.egou_big_default)
                        .error(com.dranero.newegou.R.mipmap.egou_big_default)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The window width is passed as the banner height, so the banner is square to the
                // screen width.
                int height = DisplayUtil.getWinWidth(GoodsDetailsActivity.this);
                pord_detail_banner.refreshAd(goodsDetailsAllBean.getSpuData().getBigImgList(), height);
            }
        });

        // Button state is chosen in this order: sold out (status 4), off shelf (status 0), then
        // upcoming against the start time (same timeLong/beginTime rule as the buy handler), else
        // buyable. Only the upcoming branch shows the activity bar and starts the countdown.
        if (goodsDetailsAllBean.getSpuData().getSpuSaleStatus() == 4) {
            prod_detail_bt_buy.setText("已售罄");
            pord_detail_sold_number.setVisibility(View.GONE);
            prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_828282_666666));
            pord_detail_ll_activity.setVisibility(View.GONE);
        } else if (goodsDetailsAllBean.getSpuData().getSpuSaleStatus() == 0) {
            prod_detail_bt_buy.setText("已下架");
            pord_detail_sold_number.setVisibility(View.GONE);
            prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_828282_666666));
            pord_detail_ll_activity.setVisibility(View.GONE);
        } else if (goodsDetailsAllBean.getSpuData().getTimeLong() == 0) {
            if (goodsDetailsAllBean.getSpuData().getBeginTime() > goodsDetailsAllBean.getSpuData().getNow()) {
                prod_detail_bt_buy.setText("即将开始");
                pord_detail_sold_number.setVisibility(View.GONE);
                prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_15a66e_3ea615));
                pord_detail_ll_activity.setVisibility(View.VISIBLE);
                CountDownTime(goodsDetailsAllBean.getSpuData().getNow(), goodsDetailsAllBean.getSpuData().getBeginTime());
            } else {
                prod_detail_bt_buy.setText("立即购买");
                pord_detail_sold_number.setVisibility(View.VISIBLE);
                pord_detail_sold_number.setText("已售" + goodsDetailsAllBean.getSpuData().getSaledStoreAmount() + "件");
                prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_fe3641_ef1567));
                pord_detail_ll_activity.setVisibility(View.GONE);
            }
        } else {
            if (goodsDetailsAllBean.getSpuData().getTimeLong() > goodsDetailsAllBean.getSpuData().getNow()) {
                prod_detail_bt_buy.setText("即将开始");
                pord_detail_sold_number.setVisibility(View.GONE);
                prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_15a66e_3ea615));
                pord_detail_ll_activity.setVisibility(View.VISIBLE);
                CountDownTime(goodsDetailsAllBean.getSpuData().getNow(), goodsDetailsAllBean.getSpuData().getTimeLong());
            } else {
                prod_detail_bt_buy.setText("立即购买");
                pord_detail_sold_number.setVisibility(View.VISIBLE);
                pord_detail_sold_number.setText("已售" + goodsDetailsAllBean.getSpuData().getSaledStoreAmount() + "件");
                prod_detail_bt_buy.setBackground(getResources().getDrawable(com.dranero.newegou.R.drawable.bg_round_22_5_fe3641_ef1567));
                pord_detail_ll_activity.setVisibility(View.GONE);
            }
        }
        // The button becomes visible only after its text and background are set for the current
        // state.
        prod_detail_bt_buy.setVisibility(View.VISIBLE);
        // Prices, red packet and rebate amounts all go through NumberUtils.deleteZero with a scale
        // of 100 before display.
        pord_detail_price.setText("¥" + NumberUtils.deleteZero(goodsDetailsAllBean.getSpuData().getXygPrice(), 100));
        // A red packet of exactly 0.0 hides both the packet tag and the pre-deduction price. Any
        // other value shows both.
        if (goodsDetailsAllBean.getSpuData().getXygMaxRedpacket() == 0.0) {
            pord_detail_red_package.setVisibility(View.GONE);
            pord_detail_pre_red_price.setVisibility(View.GONE);
        } else {
            pord_detail_red_package.setVisibility(View.VISIBLE);
            pord_detail_pre_red_price.setVisibility(View.VISIBLE);
            pord_detail_red_package.setText("红包抵" + NumberUtils.deleteZero(goodsDetailsAllBean.getSpuData().getXygMaxRedpacket(), 100) + "元");
            pord_detail_pre_red_price.setText("抵扣前¥" + NumberUtils.deleteZero(goodsDetailsAllBean.getSpuData().getXygSellPrice(), 100));
        }
        // The activity tag appears only when the response carries a non-empty tab name.
        if (TextUtils.isEmpty(goodsDetailsAllBean.getSpuData().getActTabName())) {
            goods_detail_activity_tab.setVisibility(View.GONE);
        } else {
            goods_detail_activity_tab.setVisibility(View.VISIBLE);
            goods_detail_activity_tab.setText(goodsDetailsAllBean.getSpuData().getActTabName());
        }

        if (goodsDetailsAllBean.getSpuData().getXygRebate() == 0.0) {
            pord_detail_red_package_rebate.setVisibility(View.GONE);
        } else {
            pord_detail_red_package_rebate.setVisibility(View.VISIBLE);
            pord_detail_red_package_rebate.setText("买后返" + NumberUtils.deleteZero(goodsDetailsAllBean.getSpuData().getXygRebate(), 100) + "元");
        }

        pord_detail_goods_name.setText(goodsDetailsAllBean.getSpuData().getGoodsSpuName());
        pord_detail_goods_vice_name.setText(goodsDetailsAllBean.getSpuData().getGoodsSpuSubName());
        // The spec row appears only for products with a spec type other than 0 and more than one
        // spec entry. These are the products whose buy button opens the specs dialog, so the
        // dialog gets its data here.
        if (!(goodsDetailsAllBean.getSkuData().getSkuSpecSetType() == 0) && !(goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1)) {
            detailSpecsDialog.setDate(goodsDetailsAllBean.getSpuData(), goodsDetailsAllBean.getSkuData());

            prod_detail_ll_specs.setVisibility(View.VISIBLE);
            // Old labels are removed first so a refresh doesn't duplicate them. Labels are added
            // in spec-name order, which is the index that onUpdateSpecView uses to overwrite a
            // label with the chosen value.
            prod_detail_goods_specs.removeAllViews();
            for (int i = 0; i < goodsDetailsAllBean.getSkuData().getSkuSpecNameList().size(); i++) {
                TextView textView = new TextView(mContext);
                textView.setText(goodsDetailsAllBean.getSkuData().getSkuSpecData().size() == 1 ? goodsDetailsAllBean.getSkuData().getSkuSpecNameList().get(i).getVal().get(0) : goodsDetailsAllBean.getSkuData().getSkuSpecNameList().get(i).getName());
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_333333));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first label has no left margin. Each later label gets a 10-pixel left margin
                // to separate it from the one before.
                if (i != 0) {
                    layoutParams.setMargins(10, 0, 0, 0);
                }
                textView.setLayoutParams(layoutParams);
                prod_detail_goods_specs.addView(textView);
            }
        } else {
            prod_detail_ll_specs.setVisibility(View.GONE);
        }

        // Services are split by type: types 3, 4 and 6 go to the logistics line, all others to the
        // service line. A null or empty service list hides the whole row.
        if (goodsDetailsAllBean.getServiceData() == null || goodsDetailsAllBean.getServiceData().size() == 0) {
            prod_detail_ll_service.setVisibility(View.GONE);
        } else {
            prod_detail_ll_service.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            StringBuffer logisticsSb = new StringBuffer();
            String logis;
            String str;
            for (int i = 0; i < goodsDetailsAllBean.getServiceData().size(); i++) {
                if (goodsDetailsAllBean.getServiceData().get(i).getPromiseSimpleType() == 3 || goodsDetailsAllBean.getServiceData().get(i).getPromiseSimpleType() == 4 || goodsDetailsAllBean.getServiceData().get(i).getPromiseSimpleType() == 6) {
                    logisticsSb.append(goodsDetailsAllBean.getServiceData().get(i).getPromiseName() + " · ");
                } else {
                    sb.append(goodsDetailsAllBean.getServiceData().get(i).getPromiseName() + " · ");
                }
            }
            // Each name was followed by " · ", so trimming drops the final space and the substring
            // drops the final dot. For example, "A · B · " becomes "A · B ·" after trim, then "A ·
            // B " after the substring.
            logis = logisticsSb.toString().trim();
            str = sb.toString().trim();
            if (TextUtils.isEmpty(logis)) {
                prod_detail_goods_logistics.setVisibility(View.GONE);
            } else {
                prod_detail_goods_logistics.setVisibility(View.VISIBLE);
                logis = logis.substring(0, logis.length() - 1);
                prod_detail_goods_logistics.setText(logis);
            }

            if (TextUtils.isEmpty(str)) {
                prod_detail_goods_service.setVisibility(View.GONE);
            } else {
                prod_detail_goods_service.setVisibility(View.VISIBLE);
                str = str.substring(0, str.length() - 1);
                prod_detail_goods_service.setText(str);
            }
        }

        // Cleared on every update so refreshed details don't stack on the old ones. The section
        // heading is hidden only when there is neither detail text nor any detail image.
        pord_detail_goods_detail_content.removeAllViews();
        if ((goodsDetailsAllBean.getSpuData().getDetailImgList() == null || goodsDetailsAllBean.getSpuData().getDetailImgList().size() == 0) && TextUtils.isEmpty(goodsDetailsAllBean.getSpuData().getDetailText())) {
            pord_detail_goods_details.setVisibility(View.GONE);
        } else {
            pord_detail_goods_details.setVisibility(View.VISIBLE);
            // Any detail text is placed above the images, with margins of 10dp left and 15dp
            // right.
            if (!TextUtils.isEmpty(goodsDetailsAllBean.getSpuData().getDetailText())) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_333333));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(15), 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(goodsDetailsAllBean.getSpuData().getDetailText());
                pord_detail_goods_detail_content.addView(textView);
            }

            if (goodsDetailsAllBean.getSpuData().getDetailImgList() != null && goodsDetailsAllBean.getSpuData().getDetailImgList().size() != 0) {
                for (int i = 0; i < goodsDetailsAllBean.getSpuData().getDetailImgList().size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    // Each image view is added immediately with a placeholder size. This keeps the
                    // images in list order no matter which download finishes first.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams);
                    pord_detail_goods_detail_content.addView(imageView);

                    Glide.with(mContext).asBitmap().load(goodsDetailsAllBean.getSpuData().getDetailImgList().get(i))
                            .apply(new RequestOptions()
                                    .placeholder(com.dranero.newegou.R.mipmap.egou_big_default)
                                    .error(com.dranero.newegou.R.mipmap.egou_big_default)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int width = DisplayUtil.getWinWidth(GoodsDetailsActivity.this);
                            // Scales the image to the window width while keeping its aspect ratio,
                            // multiplying before dividing so integer division loses less. For
                            // example, a 750×1500 bitmap on a 1080-pixel-wide window gives
                            // 1500*1080/750 = 2160.
                            int height = resource.getHeight() * width / resource.getWidth();
                            minhigh = height;
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, height);
                            imageView.setLayoutParams(mLayoutParams);
                            imageView.setImageBitmap(resource);
                        }
                    });
                }

            }
        }


    }

    /**
     * Counts down from now to startTime. Both values come from the same response, so the device
     * clock is never read. For example, now 1000 and startTime 61000 give a 60000 ms timer that
     * ticks every 1000 ms. CountDownTimer works in milliseconds.
     */
    private void CountDownTime(Long now, Long startTime) {
        pord_detail_ll_activity.setVisibility(View.VISIBLE);
        pord_detail_tv_activity_time.setVisibility(View.VISIBLE);
        // Cancels the earlier timer so a refresh cannot leave two countdowns writing to the same
        // text view.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(startTime - now, 1000) {
            public void onTick(long millisUntilFinished) {
                // Skips text updates while the activity is finishing.
                if (!isFinishing()) {
                    pord_detail_tv_activity_time.setText("距开始还剩：" + DateUtils.getDDHHMMSS(millisUntilFinished));
                }
            }

            // When the start time arrives, the activity bar is hidden and details are re-queried.
            // The new response then sets the button to its buyable state.
            public void onFinish() {
                pord_detail_ll_activity.setVisibility(View.GONE);
                queryGoodsDetail();
            }
        }.start();
    }

    /**
     * Reached after a recommendation page loads. Page 1 replaces the list and later pages append,
     * then the list is redrawn. Both the refresh and load-more indicators are closed either way.
     */
    public void onUpdateRecommendList(List<GoodsSpuDataBean> dataBeans, PageInfo pageInfo) {
        cancelLoadingDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        this.pageInfo = pageInfo;
        if (mCurrentPage == 1) {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(dataBeans);
        } else {
            adapter.getDatas().addAll(dataBeans);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.autoRefresh();
        // A pull-to-refresh reloads the details. onUpdateHeadUI then reloads page 1 of the
        // recommendations, which is what closes the refresh indicator.
        queryGoodsDetail();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Stops when the current page equals the page count from the last response, or when no
        // page has answered yet: pageInfo is set only by onUpdateRecommendList.
        if (pageInfo == null || pageInfo.getPageCount() == mCurrentPage) {
            refreshLayout.finishLoadMore();
            ToastUtils.instance().show("没有更多数据了");
        } else {
            // Requests the next page. onUpdateRecommendList appends it because mCurrentPage will
            // no longer be 1.
            loadRecommendList(mCurrentPage + 1);
        }
    }

    /**
     * The index is the position of a spec label in prod_detail_goods_specs, in the order
     * onUpdateHeadUI added them. An index with no TextView child is ignored.
     */
    public void onUpdateSpecView(int index, String val) {
        if (prod_detail_goods_specs.getChildAt(index) instanceof TextView) {
            ((TextView) prod_detail_goods_specs.getChildAt(index)).setText(val);
        }
    }

    /**
     * Changes only the alpha of a white background. For example, alpha 0.25 gives (int) (0.25*255)
     * = 63, and alpha 1 gives fully opaque white.
     */
    private void alphaColor(double alpha) {
        if (pord_detail_title != null) {
            pord_detail_title.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        }
    }

    /**
     * On every scroll, picks the highlighted title tab from the screen position of the details
     * heading, and fades the title bar from the first visible item's offset.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            double h;
            int[] location = new int[2];
            // location[1] receives the heading's Y position on screen in pixels. It still updates
            // while the header is scrolled above the screen, so it goes negative there.
            pord_detail_goods_details.getLocationOnScreen(location);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only the first visible child's top is used. While the header is that child, its top
            // is how far the page has scrolled, up to the header's height.
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            int top = firstVisiableChildView.getTop();
            // The offset is divided by 200 and rounded to two places to give the title alpha. For
            // example, a top of -50 gives 0.25.
            h = div(Math.abs(top), 200, 2);
            // When the details heading is less than 243 pixels from the screen top, the details
            // tab is highlighted. Otherwise the goods tab is.
            if (location[1] < 243) {
                prod_detail_title_select_goods.setVisibility(View.GONE);
                prod_detail_title_select_detials.setVisibility(View.VISIBLE);
                prod_detial_title_goods.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_333333));
                prod_detial_title_detials.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_ff3f70));
            } else {
                prod_detial_title_goods.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_ff3f70));
                prod_detial_title_detials.setTextColor(getResources().getColor(com.dranero.newegou.R.color.wkh_333333));

                prod_detail_title_select_goods.setVisibility(View.VISIBLE);
                prod_detail_title_select_detials.setVisibility(View.GONE);
            }

            if (Math.abs(top) > 200) {
                alphaColor(1);
                prod_detial_title_back.setImageDrawable(getResources().getDrawable(com.dranero.newegou.R.mipmap.goods_back2));
                return;
            } else if (Math.abs(top) > 10) {
                prod_detial_title_back.setVisibility(View.VISIBLE);
                prod_detial_title_goods.setVisibility(View.VISIBLE);
                prod_detail_title_select_goods.setVisibility(View.VISIBLE);
                prod_detial_title_detials.setVisibility(View.VISIBLE);
                prod_detial_title_back.setImageDrawable(getResources().getDrawable(com.dranero.newegou.R.mipmap.prod_detail_iv_back));
                prod_detail_title_select_detials.setVisibility(View.GONE);
            } else {
                prod_detial_title_back.setVisibility(View.GONE);
                prod_detial_title_goods.setVisibility(View.GONE);
                prod_detail_title_select_goods.setVisibility(View.GONE);
                prod_detial_title_detials.setVisibility(View.GONE);
                prod_detail_title_select_detials.setVisibility(View.GONE);
            }

            // Applied only in the two bands up to 200 pixels, so h stays between 0 and 1.
            alphaColor(h);
        }

        // Divides through BigDecimal built from each double's string form, rounding half up at the
        // given number of decimal places. A negative scale is rejected with an exception.
        public double div(double v1, double v2, int scale) {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // For example, div(37, 200, 2) is 0.185, which rounds half up to 0.19.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    };
}
