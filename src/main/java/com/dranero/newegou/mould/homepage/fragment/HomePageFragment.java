/*
 * Runs the home tab. It inflates one large layout, binds its widgets and sends a batch of
 * presenter requests, then draws the results passed to its public onUpdate… and getNewRenGoodsList
 * methods: the red packet strip, the user header, the daily limited-sale sessions, the banners,
 * the ad lists, the notices and the category pager. Pull-to-refresh and a successful login on tab
 * 0 repeat the same request batch, while load-more goes to whichever category page is showing. A
 * red packet click stores its TaskPack in a field; onUpdateRedPacketState reads that field to tell
 * a click from an automatic check, then clears it. The header has two linked animations:
 * performAnim2 shrinks or grows the top area, and performAnim raises or lowers the pig image, and
 * each one can start the other when it finishes.
 */
package com.dranero.newegou.mould.homepage.fragment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.DataCategoryInfo;
import com.dranero.newegou.bean.GoodsSpuDataBean;
import com.dranero.newegou.bean.HomePageRedPackListBean;
import com.dranero.newegou.bean.HomePageRedPacketBean;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.PordBuyLimitBean;
import com.dranero.newegou.bean.SendRedpacketMoney;
import com.dranero.newegou.bean.TaskPack;
import com.dranero.newegou.customview.ArcView;
import com.dranero.newegou.customview.CtmHomeRefreshView;
import com.dranero.newegou.customview.Fun_Home_Timer;
import com.dranero.newegou.customview.NoScrollViewPager;
import com.dranero.newegou.customview.SyLinearLayoutManager;
import com.dranero.newegou.customview.adcustomview.AdHome5Zero;
import com.dranero.newegou.customview.adcustomview.Fun_Home_5Ad;
import com.dranero.newegou.customview.banner.EmarAdBanner;
import com.dranero.newegou.customview.popwindows.HomeAdWindow;
import com.dranero.newegou.customview.recycler.adapter.MultiItemTypeAdapter;
import com.dranero.newegou.dialog.NewEgouRedPackageDialog;
import com.dranero.newegou.dialog.NewEgouZeroBuyDialog;
import com.dranero.newegou.dialog.NewRenTwoGiftDialog;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.mould.homepage.activity.MainActivityNew;
import com.dranero.newegou.mould.homepage.adapter.NewEgouAdAdapter;
import com.dranero.newegou.mould.homepage.adapter.PordBuyLimitAdapter;
import com.dranero.newegou.mould.homepage.adapter.PordListAdapter;
import com.dranero.newegou.mould.homepage.adapter.RedPackageListAdapter;
import com.dranero.newegou.mould.homepage.presenter.HomePagePresenter;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.utils.DateUtils;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.DisplayUtils;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;
import com.dranero.newegou.utils.PublicUtils;
import com.dranero.newegou.utils.ShareUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the refresh and load-more listener for lm_major_refresh. Most state lives in
 * plain fields that the click handlers, the onUpdate methods and the two animators share, all on
 * the UI thread.
 */
public class HomePageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Public, so other code can reach it. finishRefresh and onUpdatePordListUi end its refresh
     * state, and onLoadMore ends load-more when there is no category page.
     */
    public SmartRefreshLayout lm_major_refresh;
    /**
     * Written only by onUpdateUserInformation: false for a null user, true otherwise. Click
     * handlers read it to decide between a login redirect and the real action, and the banner uses
     * it to pick its analytics key.
     */
    public boolean isLogin = false;
    /**
     * Set when collapsing the app bar shrank the header. Only then does scrolling back to offset 0
     * bring the pig image back up.
     */
    boolean isPigMove = false;//是否结束小猪的移动
    /**
     * Made visible and used as the anchor view for the launch ad popup in onUpdateKaijiAd.
     */
    private View tab_content;
    private AppBarLayout lm_app_bar;
    private CollapsingToolbarLayout r_toolbar_layout;
    private ImageView homepage_top_pic_one;
    private ImageView homepage_top_open;
    private TextView homepage_my_redpacket_unnum;
    private RelativeLayout homepage_top_view;
    private ImageView homepage_user_head;
    private TextView homepage_user_my_red_packet;
    private TextView homepage_user_red_money;
    private RecyclerView homepage_red_packet_list;
    private ImageView homepage_top_shrink;
    private ImageView homepage_pig_foot;
    private ArcView homepage_top_bottom_act;
    private AdHome5Zero homepage_ad_5zero;
    private LinearLayout homepage_ll_buylimit;
    private RelativeLayout ll_buylimit_type1;
    private LinearLayout homepage_buylimit_4;
    private LinearLayout homepage_buylimit_3;
    private LinearLayout homepage_buylimit_2;
    private LinearLayout homepage_buylimit_1;
    private TextView buylimit_4_time;
    private TextView buylimit_4_time_status;
    private TextView buylimit_3_time;
    private TextView buylimit_3_time_status;
    private TextView buylimit_2_time;
    private TextView buylimit_2_time_status;
    private TextView buylimit_1_time;
    private TextView buylimit_1_time_status;
    private LinearLayout ll_buylimit_type2;
    private TextView homepage_buylimit_type2_tv;
    private Fun_Home_Timer homepage_buylimit_time;
    private RecyclerView homepage_buylimit_rlv_contant;
    private RecyclerView homepage_buylimit_rlv_contant2;
    private EmarAdBanner homepage_ad_zhuanti;
    private RecyclerView homepage_rlv_ad23;
    private SlidingTabLayout homepage_tab_sort;
    private NoScrollViewPager homepage_nsv_pord_list;
    private TextView homepage_user_red_tv1;
    private TextView homepage_user_login;
    private RelativeLayout homepage_login_rl;
    private ImageView homepage_top_icon;
    private ImageView homepage_right_bottom_ad;
    private LinearLayout homepage_notice_bottom;
    private ViewFlipper filpper;
    private ImageView notice_close;
    private View dirvice_gray;
    private Fun_Home_5Ad fun_home_5Ad;
    private HomePagePresenter homePagePresenter;
    private RedPackageListAdapter redPackageListAdapter;
    private PordBuyLimitAdapter pordBuyLimitAdapter;
    private PordListAdapter pordListAdapter;
    private NewEgouAdAdapter adAdapter;
    private TabPagerAdapter pageAdapter;

    /**
     * Selected session slot, 1 to 4, matching homepage_buylimit_1..4. The last session always sits
     * in slot 4. The initial 0 matches no case in updatePordBuyLimitSelectTime, so nothing is
     * styled until a list arrives.
     */
    private int pordBuyLimitindex = 0;//每日限购选择
    /**
     * Replaced by the list passed to onUpdatePordBuyLimitUi, not copied.
     * updatePordBuyLimitSelectTime reads sessions from it by slot, so its size must match the
     * slots last made visible.
     */
    private List<PordBuyLimitBean> pordBuyLimitBeans = new ArrayList<>();//每日限购产品列表
    private List<DataCategoryInfo> dataCategoryInfos = new ArrayList<>();//分类数据
    /**
     * Holds whatever getNewRenGoodsList last received, even null. That is why case "12" of
     * onUpdateRedPacketState checks it before opening the zero-buy dialog.
     */
    private List<GoodsSpuDataBean> newRenGoods = new ArrayList<>();//新人礼包专区

    /**
     * Set false when type "12" reports claimed and true otherwise. Together with isLogin it picks
     * the banner click event key.
     */
    public boolean isNew = true;

    /**
     * Makes initData ask for notices only once per fragment instance. onUpdateNotice appends
     * views, so a second fetch would add the notices again.
     */
    private boolean isShowNotice = true;

    /**
     * Holds the most recent launch ad popup. It is replaced each time onUpdateKaijiAd has ads.
     */
    private HomeAdWindow pop;
    /**
     * Non-null only between a red packet click (redPackageOnclick) and the next
     * onUpdateRedPacketState, which clears it at the end. A non-null value means "the user asked
     * for this".
     */
    private TaskPack taskPack;//领取的红包信息

    /**
     * Creates the fragment with an empty argument Bundle. Nothing in this class reads arguments.
     */
    public static HomePageFragment getInstance() {
        Bundle bundle = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPreData() {
        super.initPreData();
        // The presenter must exist before the EventBus registration below, because a login event
        // calls loadData, and loadData uses it straight away.
        homePagePresenter = new HomePagePresenter(this);
        // Paired with the unregister in onDestroyView. Events are delivered only between these two
        // calls.
        EventBus.getDefault().register(this);//注册eventBus
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //反注册eventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginStateEvent event) {
        // Reloads only after a successful login, and only while the host activity reports tab
        // index 0 as current. A login on another tab leaves this page as it was until its own
        // initData or a refresh.
        if (event.isSuccess && ((MainActivityNew) getActivity()) != null && ((MainActivityNew) getActivity()).current_tabindex == 0) {
            loadData();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent. The layout's root parameters are applied by whatever
        // container BaseFragment places the view in.
        View view = View.inflate(mContext, R.layout.fragment_homepage, null);
        tab_content = view.findViewById(R.id.tab_content);
        lm_major_refresh = (SmartRefreshLayout) view.findViewById(R.id.lm_major_refresh);
        lm_app_bar = (AppBarLayout) view.findViewById(R.id.lm_app_bar);
        // mOnOffsetChangedListener is declared near the end of the class, but field initializers
        // run at construction, so it is already non-null when initView attaches it here.
        lm_app_bar.addOnOffsetChangedListener(mOnOffsetChangedListener);
        r_toolbar_layout = (CollapsingToolbarLayout) view.findViewById(R.id.r_toolbar_layout);
        homepage_top_pic_one = (ImageView) view.findViewById(R.id.homepage_top_pic_one);
        homepage_my_redpacket_unnum = (TextView) view.findViewById(R.id.homepage_my_redpacket_unnum);
        homepage_top_open = (ImageView) view.findViewById(R.id.homepage_top_open);
        homepage_pig_foot = (ImageView) view.findViewById(R.id.homepage_pig_foot);
        homepage_top_view = (RelativeLayout) view.findViewById(R.id.homepage_top_view);
        homepage_login_rl = (RelativeLayout) view.findViewById(R.id.homepage_login_rl);
        homepage_user_head = (ImageView) view.findViewById(R.id.homepage_user_head);
        homepage_user_my_red_packet = (TextView) view.findViewById(R.id.homepage_user_my_red_packet);
        homepage_user_red_money = (TextView) view.findViewById(R.id.homepage_user_red_money);
        homepage_user_red_tv1 = (TextView) view.findViewById(R.id.homepage_user_red_tv1);
        homepage_user_login = (TextView) view.findViewById(R.id.homepage_user_login);
        homepage_top_shrink = (ImageView) view.findViewById(R.id.homepage_top_shrink);
        homepage_red_packet_list = (RecyclerView) view.findViewById(R.id.homepage_red_packet_list);
        // Horizontal strip of red packets. onUpdateUserRedPackage later switches its width between
        // wrap-and-center and full width.
        LinearLayoutManager layoutManagerred = new LinearLayoutManager(mContext);
        layoutManagerred.setOrientation(LinearLayoutManager.HORIZONTAL);
        homepage_red_packet_list.setLayoutManager(layoutManagerred);
        redPackageListAdapter = new RedPackageListAdapter(mContext, null);
        homepage_red_packet_list.setAdapter(redPackageListAdapter);
        homepage_top_bottom_act = (ArcView) view.findViewById(R.id.homepage_top_bottom_act);
        homepage_ad_5zero = (AdHome5Zero) view.findViewById(R.id.homepage_ad_5zero);
        dirvice_gray = view.findViewById(R.id.dirvice_gray);
        // Wraps the five-slot ad view and its gray divider. onUpdateAdPlace5zeroUi hands loaded ad
        // JSON to this helper.
        fun_home_5Ad = new Fun_Home_5Ad(mContext, homepage_ad_5zero, dirvice_gray);
        homepage_ll_buylimit = (LinearLayout) view.findViewById(R.id.homepage_ll_buylimit);
        ll_buylimit_type1 = (RelativeLayout) view.findViewById(R.id.ll_buylimit_type1);
        homepage_buylimit_4 = (LinearLayout) view.findViewById(R.id.homepage_buylimit_4);
        buylimit_4_time = (TextView) view.findViewById(R.id.buylimit_4_time);
        buylimit_4_time_status = (TextView) view.findViewById(R.id.buylimit_4_time_status);
        homepage_buylimit_3 = (LinearLayout) view.findViewById(R.id.homepage_buylimit_3);
        buylimit_3_time = (TextView) view.findViewById(R.id.buylimit_3_time);
        buylimit_3_time_status = (TextView) view.findViewById(R.id.buylimit_3_time_status);
        homepage_buylimit_2 = (LinearLayout) view.findViewById(R.id.homepage_buylimit_2);
        buylimit_2_time = (TextView) view.findViewById(R.id.buylimit_2_time);
        buylimit_2_time_status = (TextView) view.findViewById(R.id.buylimit_2_time_status);
        homepage_buylimit_1 = (LinearLayout) view.findViewById(R.id.homepage_buylimit_1);
        buylimit_1_time = (TextView) view.findViewById(R.id.buylimit_1_time);
        buylimit_1_time_status = (TextView) view.findViewById(R.id.buylimit_1_time_status);
        ll_buylimit_type2 = (LinearLayout) view.findViewById(R.id.ll_buylimit_type2);
        homepage_buylimit_type2_tv = (TextView) view.findViewById(R.id.homepage_buylimit_type2_tv);
        homepage_buylimit_time = (Fun_Home_Timer) view.findViewById(R.id.homepage_buylimit_time);
        // When the single-session countdown reaches zero, the limited goods are fetched again so
        // the section can be rebuilt with new session statuses.
        homepage_buylimit_time.setOnFinshTimer(new Fun_Home_Timer.OnFinshTimer() {
            @Override
            public void onFinishTime() {
                homePagePresenter.getLimitGoods();
            }
        });
        // Horizontal list, used whenever a slot is picked or a single session has more than four
        // goods; see setBuyLimitSelectContant.
        homepage_buylimit_rlv_contant = (RecyclerView) view.findViewById(R.id.homepage_buylimit_rlv_contant);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        homepage_buylimit_rlv_contant.setLayoutManager(layoutManager1);
        pordBuyLimitAdapter = new PordBuyLimitAdapter(mContext, null);
        homepage_buylimit_rlv_contant.setAdapter(pordBuyLimitAdapter);
        homepage_buylimit_rlv_contant2 = (RecyclerView) view.findViewById(R.id.homepage_buylimit_rlv_contant2);
        // Vertical list, used only for a single session with four or fewer goods.
        SyLinearLayoutManager layoutManager2 = new SyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        homepage_buylimit_rlv_contant2.setLayoutManager(layoutManager2);
        pordListAdapter = new PordListAdapter(mContext, null);
        homepage_buylimit_rlv_contant2.setAdapter(pordListAdapter);
        homepage_ad_zhuanti = (EmarAdBanner) view.findViewById(R.id.homepage_ad_zhuanti);
        homepage_rlv_ad23 = (RecyclerView) view.findViewById(R.id.homepage_rlv_ad23);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homepage_rlv_ad23.setLayoutManager(layoutManager);
        adAdapter = new NewEgouAdAdapter(mContext, null);
        homepage_rlv_ad23.setAdapter(adAdapter);
        homepage_tab_sort = (SlidingTabLayout) view.findViewById(R.id.homepage_tab_sort);
        homepage_nsv_pord_list = (NoScrollViewPager) view.findViewById(R.id.homepage_nsv_pord_list);
        homepage_top_icon = (ImageView) view.findViewById(R.id.homepage_top_icon);
        homepage_right_bottom_ad = (ImageView) view.findViewById(R.id.homepage_right_bottom_ad);
        homepage_notice_bottom = (LinearLayout) view.findViewById(R.id.homepage_notice_bottom);
        filpper = (ViewFlipper) view.findViewById(R.id.filpper);
        notice_close = (ImageView) view.findViewById(R.id.notice_close);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Custom refresh header. The last argument is a 200dp size given in pixels by dip2px;
        // setHeaderHeight below sets the header height to 40dp.
        lm_major_refresh.setRefreshHeader(new CtmHomeRefreshView(mContext), -1, DisplayUtil.dip2px(200));
        lm_major_refresh.setHeaderHeight(DisplayUtil.dip2px(40));
        lm_major_refresh.setOnRefreshListener(this);
        lm_major_refresh.setEnableAutoLoadMore(false);
        // Called once during setup: it tells the layout to finish refreshing after 5000 ms. Data
        // callbacks end later refreshes through finishRefresh.
        lm_major_refresh.finishRefresh(5000);
        lm_major_refresh.setOnLoadMoreListener(this);
        // Each of the four session slots stores its number and then restyles. The slot-to-session
        // mapping depends on the list size; see updatePordBuyLimitSelectTime.
        homepage_buylimit_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pordBuyLimitindex = 4;
                updatePordBuyLimitSelectTime();
            }
        });
        homepage_buylimit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pordBuyLimitindex = 3;
                updatePordBuyLimitSelectTime();
            }
        });
        homepage_buylimit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pordBuyLimitindex = 2;
                updatePordBuyLimitSelectTime();
            }
        });
        homepage_buylimit_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pordBuyLimitindex = 1;
                updatePordBuyLimitSelectTime();
            }
        });
        pordBuyLimitAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                FunUmeng.onEvent(mContext, "index_limitprod");
                // The position indexes the adapter's current data, which setBuyLimitSelectContant
                // replaces each time a session is selected.
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, pordBuyLimitAdapter.getDatas().get(position).getSpuId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        pordListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, pordListAdapter.getDatas().get(position).getSpuId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        homepage_ad_zhuanti.setOnGetClickEvent(new EmarAdBanner.GetClickEvent() {
            @Override
            public AdClick onGetClickEvent(int index, List<Bean_Ad> ads) {
                // The banner reports a one-based index, so index 1 opens ads.get(0). The event key
                // is the regular one only for a logged-in user who is no longer new, and the
                // new-user key otherwise.
                return new AdClick(mContext, ads.get(index - 1), isLogin && !isNew ? "indexad_banner" : "indexad_newbanner");
            }
        });
        homepage_top_shrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot flip performAnim2 again mid-run. performAnim2
                // turns it back on when the header reaches its full 175dp.
                homepage_top_shrink.setEnabled(false);
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation1.setDuration(300);
                //启用填充设置
                alphaAnimation1.setFillEnabled(true);
                //设置动画结束之后保持动画结束时的最终状态
                alphaAnimation1.setFillAfter(true);
                //设置控件变化的重复方式
                alphaAnimation1.setRepeatMode(Animation.RESTART);
                // Fill-after keeps the button at zero alpha after the 300 ms fade. performAnim2
                // clears the animation and hides the view when the shrink ends.
                homepage_top_shrink.setAnimation(alphaAnimation1);
                // performAnim2 flips mIsExpand, so from the expanded state this shrinks the
                // header. isMove=true then shows the pig foot and raises the image once it reaches
                // 75dp.
                performAnim2(true);
            }
        });
        homepage_login_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open their red packet details. Others are sent to log in, and an
                // analytics event is recorded first.
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyRedPackageDetailActivity(mContext);
                } else {
                    FunUmeng.onEvent(mContext, "indextop_login_btn");
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        redPackageListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logged-out users are always sent to log in, including for the three placeholder
                // packets built in onUpdateUserInformation.
                if (!isLogin) {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                } else {
                    // State 1 items go through redPackageOnclick. Any other state is treated as a
                    // shared packet, and only the first entry of its share list is checked. A null
                    // or empty list makes the click do nothing.
                    if (redPackageListAdapter.getDatas().get(position).getState() == 1) {
                        redPackageOnclick(redPackageListAdapter.getDatas().get(position).getTaskPack());
                    } else {
                        FunUmeng.onEvent(mContext, "indextop_psqhb");
                        //分享出去的红包
                        if (redPackageListAdapter.getDatas().get(position).getShareRedPacketList() != null && redPackageListAdapter.getDatas().get(position).getShareRedPacketList().size() > 0) {
                            homePagePresenter.checkShareRedpacket(redPackageListAdapter.getDatas().get(position).getShareRedPacketList().get(0));
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the flipper before hiding the bar, so it does not keep cycling views that
                // cannot be seen.
                filpper.stopFlipping();
                homepage_notice_bottom.setVisibility(View.GONE);
            }
        });
        homepage_top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the app bar with animation, then scrolls the current category page to
                // the top. getItem returns the cached page but also records a category analytics
                // event.
                lm_app_bar.setExpanded(true, true);
                if (pageAdapter != null) {
                    HomepagePordListFragment fragment = (HomepagePordListFragment) pageAdapter.getItem(homepage_nsv_pord_list.getCurrentItem());
                    fragment.goTop();
                }
            }
        });
        pordListAdapter.setGotoBuyPordListener(new PordListAdapter.GotoBuyPordListener() {
            @Override
            public void gotoBuy(GoodsSpuDataBean pordDetailBean) {
                JumpActivityUtils.getInstance().openGoodsDetailsActivity(mContext, pordDetailBean.getSpuId());
            }
        });
        homepage_top_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pig views are disabled until performAnim re-enables them at the top
                // position. Because performAnim toggles isTop, a tap while at the top sends the
                // image down.
                homepage_top_open.setEnabled(false);
                homepage_top_pic_one.setEnabled(false);
                performAnim();
            }
        });
        homepage_top_pic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homepage_top_pic_one.setEnabled(false);
                homepage_top_open.setEnabled(false);
                performAnim();
            }
        });
    }

    /**
     * Null checks cover calls made before initView has bound the banner.
     */
    public void autoRunnable() {
        if (homepage_ad_zhuanti != null) {
            homepage_ad_zhuanti.autoRun();
        }
    }

    public void stopRunnable() {
        if (homepage_ad_zhuanti != null) {
            homepage_ad_zhuanti.stopAutoRun();
        }
    }

    @Override
    public void initData() {
        loadData();

        // The notice request is made only on the first initData. Refreshes and login reloads go
        // through loadData alone.
        if (isShowNotice) {
            isShowNotice = false;
            homePagePresenter.getNoticeAds();
        }
    }

    /**
     * The shared request batch for first load, pull-to-refresh and login. Each result arrives
     * later in its own onUpdate method.
     */
    private void loadData() {
        homePagePresenter.getUserRedpackList();
        homePagePresenter.getUserRedpacket();
        homePagePresenter.getLimitGoods();
        homePagePresenter.getGoodsCategory();

        //获取首页右侧广告位
        homePagePresenter.getHomepageRightAds();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The banner's auto-scroll is stopped while the fragment is hidden and restarted when it
        // is shown again.
        if (hidden) {
            stopRunnable();
        } else {
            autoRunnable();
        }
        super.onHiddenChanged(hidden);
    }

    //控制第一个view高度的变量
    private boolean mIsExpand = true;
    //更新用户领取红包红包
    public void onUpdateUserRedPackage(List<HomePageRedPackListBean> homePageRedPackageBean) {
        // Centers the strip when every item fits and fills the width when they overflow. For
        // example, three packets need 79*3 + 7*2 = 251dp; on a 360dp-wide screen the space is 360
        // - 38 = 322dp, so the list wraps and is centered. An empty list gives -7dp and always
        // wraps.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homepage_red_packet_list.getLayoutParams();
        if (DisplayUtil.getWinWidth(getActivity()) - DisplayUtil.dip2px(38) > DisplayUtil.dip2px(79) * homePageRedPackageBean.size() + DisplayUtil.dip2px(7) * (homePageRedPackageBean.size() - 1)) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            redPackageListAdapter.setCenter(true);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            redPackageListAdapter.setCenter(false);
        }
        homepage_red_packet_list.setLayoutParams(layoutParams);
        // A refresh is finished as soon as the red packet list arrives, without waiting for the
        // other requests in loadData.
        finishRefresh();
        // The badge shows the number of entries in the list, placeholders included.
        homepage_my_redpacket_unnum.setText(homePageRedPackageBean.size() + "");
        // The adapter's own list is cleared and refilled, not replaced, and then the whole strip
        // is redrawn.
        redPackageListAdapter.getDatas().clear();
        redPackageListAdapter.getDatas().addAll(homePageRedPackageBean);
        redPackageListAdapter.notifyDataSetChanged();
    }

    //获取用户数据
    public void onUpdateUserInformation(HomePageUserBean homePageUserBean) {
        // Null means no logged-in user. The head image falls back to the default avatar, the
        // balance views are hidden, and the login prompt is shown.
        if (homePageUserBean == null) {
            isLogin = false;
            HBHttpUtils.loadCircleImage("", homepage_user_head, R.mipmap.default_user_head);
            homepage_user_red_money.setVisibility(View.GONE);
            homepage_user_red_tv1.setVisibility(View.GONE);
            homepage_user_login.setVisibility(View.VISIBLE);

            // Logged-out users see three placeholder packets with ids "1", "-2" and "-1", each in
            // state 1. Clicking any of them first leads to the login screen.
            List<HomePageRedPackListBean> listBeans = new ArrayList<>();
            TaskPack taskPack = new TaskPack("1", "新人红包", 1000);
            HomePageRedPackListBean bean = new HomePageRedPackListBean(1, taskPack, null);
            TaskPack taskPackTime = new TaskPack("-2", "定时红包", 1000);
            HomePageRedPackListBean beanTime = new HomePageRedPackListBean(1, taskPackTime, null);
            TaskPack taskPackNew = new TaskPack("-1", "邀新红包", 1000);
            HomePageRedPackListBean beanNew = new HomePageRedPackListBean(1, taskPackNew, null);
            listBeans.add(bean);
            listBeans.add(beanTime);
            listBeans.add(beanNew);
            onUpdateUserRedPackage(listBeans);

        } else {
            isLogin = true;
            HBHttpUtils.loadCircleImage(homePageUserBean.getAvatarUrl(), homepage_user_head, R.mipmap.default_user_head);
            homepage_user_red_money.setVisibility(View.VISIBLE);
            homepage_user_red_tv1.setVisibility(View.VISIBLE);
            homepage_user_login.setVisibility(View.GONE);
            // The balance is divided by 100.0 before formatting, so a value of 1234 passes 12.34
            // to formatDouNum.
            homepage_user_red_money.setText(String.valueOf(NumberUtils.formatDouNum(homePageUserBean.getBalanceRedpacket() / 100.0)));
        }
        // Both branches then request the user-specific ads and the task goods, so logging in or
        // out changes what those sections show.
        homePagePresenter.getUserAds();
        homePagePresenter.getActTaskGoods();
    }

    //获取新人礼包专区列表商品
    public void getNewRenGoodsList(List<GoodsSpuDataBean> goodsSpuDataBeans){
        // The list is kept for the dialogs opened later from onUpdateRedPacketState, even when it
        // is null.
        newRenGoods = goodsSpuDataBeans;
        if (!isLogin) {
            boolean addialog1 = SharedPreferencesUtil.getBooleanData(mContext, "ad_dialog1", false);
            boolean isShowDialog = true;
            // A dialog is held back while the host activity shows a permission prompt or an
            // update. A host that is not MainActivityNew never blocks it.
            if (getActivity() instanceof MainActivityNew) {
                if (((MainActivityNew) getActivity()).isPermissionsShow || ((MainActivityNew) getActivity()).isUpdateApk) {
                    isShowDialog = false;
                } else {
                    isShowDialog = true;
                }
            }
            if (!addialog1 && isShowDialog) {
                // The flag is saved before the dialog is built, so the logged-out gift dialog
                // appears at most once while the stored flag stays true.
                SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog1", true);
                NewRenTwoGiftDialog dialog = new NewRenTwoGiftDialog(mContext);
                dialog.setOneBtData(newRenGoods);
            }
        } else {
            // A logged-in user instead starts the automatic chain at red packet type "1". Because
            // taskPack is null here, onUpdateRedPacketState treats the answer as a check, not a
            // click.
            homePagePresenter.checkRedPacketState("1");
        }
    }

    /**
     * Handles a claimed-or-not answer for one red packet type; status "1" means claimed. The
     * taskPack field decides between click behavior (non-null) and automatic behavior (null), and
     * it is cleared at the end. For example, a tap on type "12" followed by status "0" opens the
     * red packet dialog, then taskPack becomes null.
     */
    public void onUpdateRedPacketState(String redpacketTypeId, String status) {
        switch (redpacketTypeId) {
            case "1":
                // Type "1" already claimed moves the chain on to type "12". Unclaimed, it is sent
                // with the amount string "1000".
                if (TextUtils.equals("1", status)) {
                    homePagePresenter.checkRedPacketState("12");
                } else {
                    homePagePresenter.sendRedpacket("1", "1000");
                }
                break;
            case "12":
                if (TextUtils.equals("1", status)) {
                    isNew = false;
                    // No pending click means this is the automatic check from the chain. The
                    // launch ad is fetched unless the stored ad_kaiping flag is set or the
                    // activity is blocking dialogs.
                    if (taskPack == null) {
                        // This file only reads ad_kaiping; it never writes it.
                        Boolean kaijiAD = SharedPreferencesUtil.getBooleanData(mContext, "ad_kaiping", false);
                        boolean isShowDialog = true;
                        if (getActivity() instanceof MainActivityNew) {
                            if (((MainActivityNew) getActivity()).isPermissionsShow || ((MainActivityNew) getActivity()).isUpdateApk) {
                                isShowDialog = false;
                            } else {
                                isShowDialog = true;
                            }
                        }
                        if (!kaijiAD && isShowDialog) {
                            homePagePresenter.getKaijiAds();
                        }
                    } else {
                        // After a tap on a claimed type "12", the user gets a toast and the strip
                        // is reloaded so its state is brought up to date.
                        ToastUtils.instance().show("该红包已经领取");
                        homePagePresenter.getUserRedpackList();
                    }
                    homePagePresenter.getUserAds();
                } else {
                    isNew = true;
                    if (taskPack == null) {
                        // The zero-buy dialog appears at most once while the stored ad_dialog2
                        // flag stays true. It is skipped if the gift goods never arrived.
                        if (newRenGoods != null) {
                            boolean addialog2 = SharedPreferencesUtil.getBooleanData(mContext, "ad_dialog2", false);
                            boolean isShowDialog = true;
                            if (getActivity() instanceof MainActivityNew) {
                                if (((MainActivityNew) getActivity()).isPermissionsShow || ((MainActivityNew) getActivity()).isUpdateApk) {
                                    isShowDialog = false;
                                } else {
                                    isShowDialog = true;
                                }
                            }
                            if (!addialog2 && isShowDialog) {
                                SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog2", true);
                                NewEgouZeroBuyDialog dialog = new NewEgouZeroBuyDialog(mContext);
                                dialog.setOneBtData(newRenGoods);
                            }
                        }
                    }  else {
                        // After a tap on an unclaimed type "12", a dialog opens whose button
                        // records an event, opens the new-user web page with the device id, and
                        // dismisses the dialog.
                        NewEgouRedPackageDialog dialog = new NewEgouRedPackageDialog(mContext);
                        dialog.setOneBtData(taskPack, new NewEgouRedPackageDialog.RedPackageBtListener() {
                            @Override
                            public void onBtClickListener() {
                                FunUmeng.onEvent(mContext, "indextop_sdhblayer_btn");
                                JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/new_comer?isDevice=1&device=" + PublicUtils.getDeviceId(mContext));
                                dialog.dismiss();
                            }
                        });
                    }
                    homePagePresenter.getUserAds();
                }
                break;
            // Type "14": claimed gives a toast and reloads the list; unclaimed sends the packet
            // with no amount.
            case "14":
                if (TextUtils.equals("1", status)) {
                    ToastUtils.instance().show("该奖励已发放");
                    homePagePresenter.getUserRedpackList();
                } else {
                    homePagePresenter.sendRedpacket("14");
                }
                break;
            // Type "11" does not send a packet when unclaimed. It opens a dialog whose button
            // leads to a web page for that type.
            case "11":
                if (TextUtils.equals("1", status)) {
                    ToastUtils.instance().show("该红包已领取");
                    homePagePresenter.getUserRedpackList();
                } else {
                    NewEgouRedPackageDialog dialog = new NewEgouRedPackageDialog(mContext);
                    dialog.setOneBtData(taskPack, new NewEgouRedPackageDialog.RedPackageBtListener() {
                        @Override
                        public void onBtClickListener() {
                            FunUmeng.onEvent(mContext, "indextop_glhblayer_btn");
                            JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/new_tactics?isDevice=1&device=" + PublicUtils.getDeviceId(mContext) + "&redpacketTypeId=11");
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
                // Any other type follows the same pattern as "14", using the id carried by the
                // answer itself.
                if (TextUtils.equals("1", status)) {
                    ToastUtils.instance().show("该奖励已发放");
                    homePagePresenter.getUserRedpackList();
                } else {
                    // The answer's own type id, as taskPack may have been cleared meanwhile by
                    // another state answer.
                    homePagePresenter.sendRedpacket(redpacketTypeId);
                }
                break;
        }
        // Cleared for every answer, so the next answer without a new click is treated as
        // automatic.
        taskPack = null;
    }

    //点击新人红包，领取
    public void onUpdatePacketResult(SendRedpacketMoney sendRedpacketMoney) {
        // Code 0 means success: a toast is shown and the new-user web page opens. Any other code
        // shows the server message instead.
        if (sendRedpacketMoney.getCode() == 0) {
            ToastUtils.instance().show("新人红包已经到账");
            JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/new_comer?isDevice=1&device=" + PublicUtils.getDeviceId(mContext));
        } else {
            ToastUtils.instance().show(sendRedpacketMoney.getMsg());
        }
    }

    //更新广告5位置
    public void onUpdateAdPlace5zeroUi(String json, int index) {
        // The loaded ad JSON and its slot index are passed on to the five-slot ad helper.
        fun_home_5Ad.onLoadAdComplete(json, index);
    }

    //更新每日限购产品
    public void onUpdatePordBuyLimitUi(List<PordBuyLimitBean> pordBuyLimitBeans) {
        // An empty list hides the whole section and keeps the previous pordBuyLimitBeans. Sizes
        // above four show the section but enter no branch below.
        if (pordBuyLimitBeans.size() == 0) {
            homepage_ll_buylimit.setVisibility(View.GONE);
        } else {
            homepage_ll_buylimit.setVisibility(View.VISIBLE);
            this.pordBuyLimitBeans = pordBuyLimitBeans;
            // A single session uses the second layout: a label, one countdown, and no slot row.
            if (pordBuyLimitBeans.size() == 1) {
                ll_buylimit_type1.setVisibility(View.GONE);
                ll_buylimit_type2.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", pordBuyLimitBeans.get(0).getStatus())) { //0,即将开始的限购
                    // Today's date plus the session hour, for example "10" becomes "<today>
                    // 10:00:00". The result is compared with the session's own getNow value, not
                    // the device clock.
                    String time = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(0).getTime() + ":00:00";
                    Long limitTime = DateUtils.dateToLong(time);
                    //开始时间大于现在时间
                    if (limitTime > pordBuyLimitBeans.get(0).getNow()) {
                        homepage_buylimit_time.setVisibility(View.VISIBLE);
                        homepage_buylimit_type2_tv.setText("距开始");
                        // Before the start, the timer counts the milliseconds until the start,
                        // divided by 1000; a start at 14:00 with now at 13:30 gives 1800 seconds.
                        // Once started, it counts down to getTimeEnd instead.
                        homepage_buylimit_time.startTimer((limitTime - pordBuyLimitBeans.get(0).getNow()) / 1000, false);
                    } else {
                        homepage_buylimit_time.setVisibility(View.VISIBLE);
                        homepage_buylimit_type2_tv.setText("距结束");
                        homepage_buylimit_time.startTimer((pordBuyLimitBeans.get(0).getTimeEnd() - pordBuyLimitBeans.get(0).getNow()) / 1000, false);
                    }
                } else if (TextUtils.equals("1", pordBuyLimitBeans.get(0).getStatus())) { //1,已开抢的限购
                    String time = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(0).getTime() + ":00:00";
                    Long limitTime = DateUtils.dateToLong(time);
                    //开始时间大于现在时间
                    if (limitTime > pordBuyLimitBeans.get(0).getNow()) {
                        homepage_buylimit_time.setVisibility(View.VISIBLE);
                        homepage_buylimit_type2_tv.setText("距开始");
                        homepage_buylimit_time.startTimer((limitTime - pordBuyLimitBeans.get(0).getNow()) / 1000, false);
                    } else {
                        homepage_buylimit_time.setVisibility(View.VISIBLE);
                        homepage_buylimit_type2_tv.setText("距结束");
                        homepage_buylimit_time.startTimer((pordBuyLimitBeans.get(0).getTimeEnd() - pordBuyLimitBeans.get(0).getNow()) / 1000, false);
                    }
                }
                // isMore=false lets a session with four or fewer goods use the vertical list.
                setBuyLimitSelectContant(pordBuyLimitBeans.get(0), false);
            } else if (pordBuyLimitBeans.size() == 2) {
                // With two sessions, the earlier one (slot 3) is selected while the later one has
                // not started, and the later one (slot 4) otherwise. For example, sessions at 10
                // and 14 with now at 12:00 select slot 3.
                String time1 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(1).getTime() + ":00:00";
                Long limitTime1 = DateUtils.dateToLong(time1);
                if (limitTime1 > pordBuyLimitBeans.get(1).getNow()) {
                    pordBuyLimitindex = 3;
                } else {
                    pordBuyLimitindex = 4;
                }
                ll_buylimit_type1.setVisibility(View.VISIBLE);
                ll_buylimit_type2.setVisibility(View.GONE);
                homepage_buylimit_4.setVisibility(View.VISIBLE);
                homepage_buylimit_3.setVisibility(View.VISIBLE);
                homepage_buylimit_2.setVisibility(View.GONE);
                homepage_buylimit_1.setVisibility(View.GONE);
                // Sessions fill the slots from the right, so the last session goes in slot 4 and
                // earlier ones move left. The times show as the hour plus ":00".
                buylimit_4_time.setText(pordBuyLimitBeans.get(1).getTime() + ":00");
                buylimit_4_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(1).getStatus()));
                buylimit_3_time.setText(pordBuyLimitBeans.get(0).getTime() + ":00");
                buylimit_3_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(0).getStatus()));
                updatePordBuyLimitSelectTime();
            } else if (pordBuyLimitBeans.size() == 3) {
                // The 2 set here is always replaced by the checks below. Selection goes to the
                // last session that has started: slot 2 if session 1 is still ahead, slot 3 if
                // only session 2 is ahead, and slot 4 otherwise.
                pordBuyLimitindex = 2;
                String time2 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(2).getTime() + ":00:00";
                Long limitTime2 = DateUtils.dateToLong(time2);
                String time1 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(1).getTime() + ":00:00";
                Long limitTime1 = DateUtils.dateToLong(time1);
                if (limitTime1 > pordBuyLimitBeans.get(1).getNow()) {//第二个时间大于现在时间，默认选中第一个
                    pordBuyLimitindex = 2;
                } else if (limitTime2 > pordBuyLimitBeans.get(2).getNow() && limitTime1 < pordBuyLimitBeans.get(1).getNow()) {//第三个时间大于现在时间，第二个时间小于现在时间，默认选中第二个
                    pordBuyLimitindex = 3;
                } else {//否则默认选中最后一个
                    pordBuyLimitindex = 4;
                }
                ll_buylimit_type1.setVisibility(View.VISIBLE);
                ll_buylimit_type2.setVisibility(View.GONE);
                homepage_buylimit_4.setVisibility(View.VISIBLE);
                homepage_buylimit_3.setVisibility(View.VISIBLE);
                homepage_buylimit_2.setVisibility(View.VISIBLE);
                homepage_buylimit_1.setVisibility(View.GONE);
                buylimit_4_time.setText(pordBuyLimitBeans.get(2).getTime() + ":00");
                buylimit_4_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(2).getStatus()));
                buylimit_3_time.setText(pordBuyLimitBeans.get(1).getTime() + ":00");
                buylimit_3_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(1).getStatus()));
                buylimit_2_time.setText(pordBuyLimitBeans.get(0).getTime() + ":00");
                buylimit_2_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(0).getStatus()));
                updatePordBuyLimitSelectTime();
            } else if (pordBuyLimitBeans.size() == 4) {
                // As with three sessions: the first of sessions 1, 2 and 3 that has not started
                // marks the previous one as current, giving slot 1, 2 or 3, and slot 4 if all have
                // started. For example, starts at 8, 10, 12 and 14 with now at 11:00 select slot
                // 2.
                pordBuyLimitindex = 1;
                String time3 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(3).getTime() + ":00:00";
                Long limitTime3 = DateUtils.dateToLong(time3);
                String time2 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(2).getTime() + ":00:00";
                Long limitTime2 = DateUtils.dateToLong(time2);
                String time1 = DateUtils.getYearMonthDayData() + " " + pordBuyLimitBeans.get(1).getTime() + ":00:00";
                Long limitTime1 = DateUtils.dateToLong(time1);
                if (limitTime1 > pordBuyLimitBeans.get(1).getNow()) {//第二个时间大于现在时间，默认选中第一个
                    pordBuyLimitindex = 1;
                } else if (limitTime2 > pordBuyLimitBeans.get(2).getNow()) {//第三个时间大于现在时间，默认选中第二个
                    pordBuyLimitindex = 2;
                } else if (limitTime3 > pordBuyLimitBeans.get(3).getNow()) {//第四个时间大于现在时间，默认选中第三个
                    pordBuyLimitindex = 3;
                } else {//第二/三/四时间都不大于现在时间，默认选择第四个
                    pordBuyLimitindex = 4;
                }
                ll_buylimit_type1.setVisibility(View.VISIBLE);
                ll_buylimit_type2.setVisibility(View.GONE);
                homepage_buylimit_4.setVisibility(View.VISIBLE);
                homepage_buylimit_3.setVisibility(View.VISIBLE);
                homepage_buylimit_2.setVisibility(View.VISIBLE);
                homepage_buylimit_1.setVisibility(View.VISIBLE);
                buylimit_4_time.setText(pordBuyLimitBeans.get(3).getTime() + ":00");
                buylimit_4_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(3).getStatus()));
                buylimit_3_time.setText(pordBuyLimitBeans.get(2).getTime() + ":00");
                buylimit_3_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(2).getStatus()));
                buylimit_2_time.setText(pordBuyLimitBeans.get(1).getTime() + ":00");
                buylimit_2_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(1).getStatus()));
                buylimit_1_time.setText(pordBuyLimitBeans.get(0).getTime() + ":00");
                buylimit_1_time_status.setText(getBuylimitState(pordBuyLimitBeans.get(0).getStatus()));
                updatePordBuyLimitSelectTime();
            }
        }
    }

    //获取限购状态
    private String getBuylimitState(String state) {
        // "0" gives the upcoming label. Any other status, null included, gives the started label.
        return TextUtils.equals(state, "0") ? "即将开始" : "已开抢";
    }

    //更新专题banner广告
    public void onUpdateAdBannerPlaceUi(final List<Bean_Ad> ads) {
        if (ads != null && ads.size() != 0) {
            homepage_ad_zhuanti.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(ads.get(0).getImage())
                    .apply(new RequestOptions().placeholder(R.mipmap.egou_big_default).error(R.mipmap.egou_big_default))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int width = DisplayUtil.getWinWidth(getActivity());
                            int height = width * resource.getHeight() / resource.getWidth();
                            homepage_ad_zhuanti.refreshAd(ads, height);
                        }
                    });
        } else {
            homepage_ad_zhuanti.setVisibility(View.GONE);
        }
    }

    //更新广告2、3位置列表
    public void onUpdateAdTwoThreePlaceUi(List<List<Bean_Ad>> ads) {
        if (ads != null && ads.size() != 0) {
            homepage_rlv_ad23.setVisibility(View.VISIBLE);
            adAdapter.getDatas().clear();
            adAdapter.getDatas().addAll(ads);
            adAdapter.notifyDataSetChanged();
        } else {
            homepage_rlv_ad23.setVisibility(View.GONE);
        }
    }


    //更新产品列表UI
    public void onUpdatePordListUi(List<DataCategoryInfo> dataCategoryInfoList) {
        lm_major_refresh.finishRefresh();
        dataCategoryInfos.clear();
        getChildFragmentManager().getFragments().clear();
        dataCategoryInfos.addAll(dataCategoryInfoList);
        String[] categoryNames = new String[dataCategoryInfoList.size()];
        for (int i = 0; i < dataCategoryInfos.size(); i++) {
            categoryNames[i] = dataCategoryInfos.get(i).getCategoryName();
        }
        pageAdapter = new TabPagerAdapter(getChildFragmentManager(), dataCategoryInfos);
        homepage_nsv_pord_list.setAdapter(pageAdapter);
        homepage_nsv_pord_list.setCurrentItem(0);
        homepage_tab_sort.setViewPager(homepage_nsv_pord_list, categoryNames);
    }

    //更新每日限购点击事件
    private void updatePordBuyLimitSelectTime() {
        // The slot maps to a session index by slot - (5 - size): with three sessions, slot 3 shows
        // session 3 - 2 = 1. The selected slot is styled as chosen, the others as plain, and the
        // session's goods are loaded with isMore=true, so the horizontal list is used.
        switch (pordBuyLimitindex) {
            // Slot 1 exists only with four sessions, so this case reads indices 0 to 3 without a
            // size check.
            case 1:
                setBuySelectLimitText(buylimit_1_time, buylimit_1_time_status, pordBuyLimitBeans.get(0).getStatus());
                setBuyNoSelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(1).getStatus());
                setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(2).getStatus());
                setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(3).getStatus());
                setBuyLimitSelectContant(pordBuyLimitBeans.get(0), true);
                break;
            case 2:
                if (pordBuyLimitBeans.size() == 3) {
                    setBuySelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(0), true);
                } else if (pordBuyLimitBeans.size() == 4) {
                    setBuyNoSelectLimitText(buylimit_1_time, buylimit_1_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuySelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(3).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(1), true);
                }
                break;
            case 3:
                if (pordBuyLimitBeans.size() == 2) {
                    setBuySelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(0), true);
                } else if (pordBuyLimitBeans.size() == 3) {
                    setBuyNoSelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuySelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(1), true);
                } else if (pordBuyLimitBeans.size() == 4) {
                    setBuyNoSelectLimitText(buylimit_1_time, buylimit_1_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyNoSelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuySelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuyNoSelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(3).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(2), true);
                }
                break;
            case 4:
                if (pordBuyLimitBeans.size() == 1) {
                    setBuySelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(0), true);
                } else if (pordBuyLimitBeans.size() == 2) {
                    setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuySelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(1), true);
                } else if (pordBuyLimitBeans.size() == 3) {
                    setBuyNoSelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuySelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(2), true);
                } else if (pordBuyLimitBeans.size() == 4) {
                    setBuyNoSelectLimitText(buylimit_1_time, buylimit_1_time_status, pordBuyLimitBeans.get(0).getStatus());
                    setBuyNoSelectLimitText(buylimit_2_time, buylimit_2_time_status, pordBuyLimitBeans.get(1).getStatus());
                    setBuyNoSelectLimitText(buylimit_3_time, buylimit_3_time_status, pordBuyLimitBeans.get(2).getStatus());
                    setBuySelectLimitText(buylimit_4_time, buylimit_4_time_status, pordBuyLimitBeans.get(3).getStatus());
                    setBuyLimitSelectContant(pordBuyLimitBeans.get(3), true);
                }
                break;
        }
    }


    /**
     * Selected slot style: the time is bold at 13sp, and the status label is white at 9sp on a
     * background chosen by state. "0", "1" and any other state each have their own colors and
     * background.
     */
    private void setBuySelectLimitText(TextView text, TextView text2, String state) {
        if (TextUtils.equals(state, "0")) {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_15a66e));
            text.getPaint().setFakeBoldText(true);
            text.setTextSize(13);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_ffffff));
            text2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_buylimit_time_15a66e));
            text2.setTextSize(9);
        } else if (TextUtils.equals(state, "1")) {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_fe3641));
            text.getPaint().setFakeBoldText(true);
            text.setTextSize(13);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_ffffff));
            text2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_buylimit_time_fe3641));
            text2.setTextSize(9);
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
            text.getPaint().setFakeBoldText(true);
            text.setTextSize(13);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_ffffff));
            text2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_buylimit_time_666));
            text2.setTextSize(9);
        }
    }

    //设置未被选中的时间状态
    private void setBuyNoSelectLimitText(TextView text, TextView text2, String state) {
        if (TextUtils.equals(state, "0")) {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
            text.getPaint().setFakeBoldText(false);
            text.setTextSize(12);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
            text2.setBackground(null);
            text2.setTextSize(10);
        } else if (TextUtils.equals(state, "1")) {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_fe3641));
            text.getPaint().setFakeBoldText(false);
            text.setTextSize(12);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_fe3641));
            text2.setBackground(null);
            text2.setTextSize(10);
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
            text.getPaint().setFakeBoldText(false);
            text.setTextSize(12);
            text2.setTextColor(mContext.getResources().getColor(R.color.wkh_666666));
            text2.setBackground(null);
            text2.setTextSize(9);
        }
    }

    //设置展示商品列表数据
    private void setBuyLimitSelectContant(PordBuyLimitBean pordBuyLimitBean, boolean isMore) {
        // The vertical list is used only for a call with isMore=false and four or fewer goods,
        // which is the single-session path. Every other call replaces the horizontal adapter's
        // data.
        if (pordBuyLimitBean.getGoodsData().size() <= 4 && !isMore) {
            homepage_buylimit_rlv_contant.setVisibility(View.GONE);
            homepage_buylimit_rlv_contant2.setVisibility(View.VISIBLE);
            pordListAdapter.getDatas().clear();
            pordListAdapter.getDatas().addAll(pordBuyLimitBean.getGoodsData());
            pordListAdapter.notifyDataSetChanged();
        } else {
            homepage_buylimit_rlv_contant.setVisibility(View.VISIBLE);
            homepage_buylimit_rlv_contant2.setVisibility(View.GONE);
            pordBuyLimitAdapter.getDatas().clear();
            pordBuyLimitAdapter.getDatas().addAll(pordBuyLimitBean.getGoodsData());
            pordBuyLimitAdapter.notifyDataSetChanged();
        }
    }


    //反射调整tab宽度和间距
    public void reflex(final TabLayout tabLayout) {

        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            // Posted so it runs after the tabs have been laid out and their text widths are known.
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The same 10dp margin is applied on both sides of every tab.
                    int dp10 = DisplayUtils.dip2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // Reads the private mTextView field of each tab view by reflection. If
                        // that field does not exist, NoSuchFieldException ends the loop and the
                        // remaining tabs keep their default layout.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is removed so the tab's width, which the indicator follows,
                        // equals the text width.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A zero width means the text has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距 注意这里不能使用Padding 因为线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab is made exactly as wide as its text, and the gap comes from
                        // margins, so the indicator spans only the text.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Reflection failures are printed only. Tabs that were already adjusted keep
                    // their new size.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh runs the same request batch as the first load. The spinner stops when
        // finishRefresh or onUpdatePordListUi runs.
        loadData();
    }

    /**
     * Ends both the refresh and the load-more indicators. It also sets a drag callback that lets
     * the app bar always be dragged by touch.
     */
    public void finishRefresh() {
        lm_major_refresh.finishRefresh();
        lm_major_refresh.finishLoadMore();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) lm_app_bar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // canDrag always returns true, so a drag on the app bar itself is never refused.
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return true;
                }
            });
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load more is handled by the current category page, not by this fragment. Before the
        // category list has arrived there is no page, and the pull only ends.
        if (pageAdapter != null) {
            // getItem returns the cached page for the current position, so load-more reaches the
            // fragment the user sees. It also records that category's analytics event.
            HomepagePordListFragment fragment = (HomepagePordListFragment) pageAdapter.getItem(homepage_nsv_pord_list.getCurrentItem());
            fragment.loadMoreData();
        } else {
            lm_major_refresh.finishLoadMore();
        }
    }

    /**
     * Pager adapter over the category list. It keeps its own page cache so that getItem returns
     * the live page for goTop and loadMoreData.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<DataCategoryInfo> tabs;
        /**
         * Caches each position's page, so repeated getItem calls return one instance per position.
         * A new adapter built by onUpdatePordListUi starts with an empty cache.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        public TabPagerAdapter(FragmentManager fm, List<DataCategoryInfo> tabs) {
            super(fm);
            this.tabs = tabs;
            fragments.clear();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data refresh and
            // rebuild it.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // An analytics event is logged on every call, numbered from 1. The pager's own calls
            // and the goTop and load-more lookups all count.
            FunUmeng.onEvent(mContext, "indexcateg_" + (position + 1));
            Fragment fragment = fragments.get(position);
            // A page is created only on the first request for a position, from that position's
            // category.
            if (fragment == null) {
                fragment = HomepagePordListFragment.getInstance(tabs.get(position));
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
            return tabs.get(position).getCategoryName();
        }
    }


    /**
     * Entry point for claimable red packet clicks. The packet is stored first, so the later state
     * answer knows it came from a click.
     */
    public void redPackageOnclick(TaskPack taskPack) {
        this.taskPack = taskPack;
        if (taskPack != null) {
            // Ids "-1" and "-2" open a page or a timed packet at once. "1" needs a login first.
            // All other ids ask the presenter for their claimed state.
            switch (taskPack.getId()) {
                case "1":
                    // This login check is redundant after the item click handler, which already
                    // redirects logged-out users, but it still applies to direct callers.
                    if (!isLogin) {
                        JumpActivityUtils.getInstance().openLoginActivity(mContext);
                    } else {
                        homePagePresenter.checkRedPacketState("1");
                    }
                    break;
                case "14":
                    FunUmeng.onEvent(mContext,"indextop_xzhb");
                    homePagePresenter.checkRedPacketState("14");
                    break;
                case "11":
                    FunUmeng.onEvent(mContext, "indextop_glhb");
                    homePagePresenter.checkRedPacketState("11");
                    break;
                case "12":
                    FunUmeng.onEvent(mContext,"indextop_sdhb");
                    homePagePresenter.checkRedPacketState("12");
                    break;
                case "-1":
                    FunUmeng.onEvent(mContext,"indextop_yqhb");
                    // The invite packet has no state check: it records an event and opens the
                    // invite web page with the device id.
                    JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/invite_friends?isDevice=1&device=" + PublicUtils.getDeviceId(mContext));
                    break;
                case "-2":
                    FunUmeng.onEvent(mContext, "indextop_dshb");
                    // The timed packet asks the presenter to open it. No state check is made, and
                    // taskPack stays set until the next state answer.
                    homePagePresenter.getlimitRedpacketOpen();
                    break;
                default:
                    homePagePresenter.checkRedPacketState(taskPack.getId());
                    break;
            }
        }
    }

    //点击"分享出去的红包"，弹出分享对话框
    public void onUpdateLackyRed(final HomePageRedPacketBean.HomeShareRedPacket redPacket) {
        // The dialog shows the shared packet. Its button records an event, shares the packet
        // through ShareUtils, and dismisses the dialog.
        NewEgouRedPackageDialog dialog = new NewEgouRedPackageDialog(mContext);
        dialog.setShareBtData(redPacket, new NewEgouRedPackageDialog.RedPackageBtListener() {
            @Override
            public void onBtClickListener() {
                FunUmeng.onEvent(mContext, "indextop_psqhblayer_btn");
                ShareUtils shareUtils = new ShareUtils();
                shareUtils.shareSpellLuck(mContext, redPacket);
                dialog.dismiss();
            }
        });
    }


    public void onUpdateKaijiAd(List<Bean_Ad> kaiji_ads) {
        // Only the first launch ad is shown, as a popup anchored to tab_content. An empty list
        // shows nothing and leaves tab_content as it was.
        if (kaiji_ads.size() > 0) {
            tab_content.setVisibility(View.VISIBLE);
            pop = new HomeAdWindow(mContext, kaiji_ads.get(0));
            pop.show(tab_content);
        }
    }

    public void onUpdateNotice(List<Bean_Ad> bean_ads) {
        // One notice view is inflated and added per entry, and the flipper then cycles through
        // them. Views from earlier calls are not removed.
        if (bean_ads.size() > 0) {
            homepage_notice_bottom.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean_ads.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_homepage_notice, null);
                TextView textView = view.findViewById(R.id.notice_contant);
                textView.setText(bean_ads.get(i).getContent());
                filpper.addView(view);
            }
            filpper.startFlipping();
        } else {
            homepage_notice_bottom.setVisibility(View.GONE);
        }
    }

    public void onUpdateRightAds(List<Bean_Ad> bean_ads) {
        // Only the first ad is used: its image is loaded and the same ad is bound to the click
        // handler. With an empty list the corner ad is hidden.
        if (bean_ads.size() > 0) {
            homepage_right_bottom_ad.setVisibility(View.VISIBLE);
            HBHttpUtils.loadImage(bean_ads.get(0).getImage(), homepage_right_bottom_ad);
            homepage_right_bottom_ad.setOnClickListener(new AdClick(mContext, bean_ads.get(0), "indexad_righticon"));
        } else {
            homepage_right_bottom_ad.setVisibility(View.GONE);
        }
    }

    //根据AppBar偏移收起或展开顶部区域
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Full collapse is when the offset cancels the toolbar height; for example, a height
            // of 300 and an offset of -300 give 0. From the expanded state this shrinks the header
            // without moving the pig image, and marks isPigMove.
            if (mIsExpand && r_toolbar_layout.getHeight() + verticalOffset == 0) {
                isPigMove = true;
                performAnim2(false);
            }
            // Back at offset 0, after a scroll-driven shrink, with the header small and the image
            // down, the image is raised and the foot is shown. Clearing isPigMove makes this run
            // once per collapse.
            if (!mIsExpand && !isTop && isPigMove && verticalOffset == 0) {
                isPigMove = false;
                performAnim();
                homepage_pig_foot.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Flipped by every performAnim call. True means the pig image is at, or moving to, the raised
     * 1dp position.
     */
    private boolean isTop = false;//是否在最上面

    /**
     * Flips mIsExpand and animates the header height over 300 ms, between 75dp and 175dp. The end
     * frame equals the end value, so the equality checks below fire once.
     */
    private void performAnim2(boolean isMove) {
        mIsExpand = !mIsExpand;
        ValueAnimator animator;
        if (mIsExpand) {
            // mIsExpand has already been flipped, so true here means growing from 75dp to 175dp.
            animator = ValueAnimator.ofInt(DisplayUtil.dip2px(75), DisplayUtil.dip2px(175));
        } else {
            animator = ValueAnimator.ofInt(DisplayUtil.dip2px(175), DisplayUtil.dip2px(75));
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                homepage_top_view.getLayoutParams().height = height;
                homepage_top_view.requestLayout();

                // At full height the shrink button is shown and enabled again.
                if (mIsExpand && height == DisplayUtil.dip2px(175)) {
                    homepage_top_shrink.clearAnimation();
                    homepage_top_shrink.setVisibility(View.VISIBLE);
                    homepage_top_shrink.setEnabled(true);
                } else if (!mIsExpand && height == DisplayUtil.dip2px(75)) {
                    homepage_top_shrink.clearAnimation();
                    homepage_top_shrink.setVisibility(View.GONE);
                    homepage_top_pic_one.setVisibility(View.VISIBLE);
                    homepage_top_open.setVisibility(View.VISIBLE);
                    homepage_my_redpacket_unnum.setVisibility(View.VISIBLE);
                    if (isMove) {
                        homepage_pig_foot.setVisibility(View.VISIBLE);
                        performAnim();
                    }
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Flips isTop and moves the pig image, the open button and the badge vertically over 300 ms.
     * Reaching the top starts a shake; reaching the bottom grows the header again.
     */
    private void performAnim() {
        isTop = !isTop;
        ValueAnimator animator;
        if (isTop) {
            // Raising moves from 78dp to 1dp. Lowering goes the other way and hides the foot at
            // once.
            animator = ValueAnimator.ofFloat(DisplayUtil.dip2px(78), DisplayUtil.dip2px(1));
        } else {
            animator = ValueAnimator.ofFloat(DisplayUtil.dip2px(1), DisplayUtil.dip2px(78));
            homepage_pig_foot.setVisibility(View.GONE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float offsetY = (float) valueAnimator.getAnimatedValue();
                homepage_top_pic_one.setY(offsetY);
                homepage_top_pic_one.invalidate();
                // The open button and the badge follow the image 22dp lower, so all three move
                // together.
                homepage_top_open.setY(DisplayUtil.dip2px(22) + offsetY);
                homepage_top_open.invalidate();
                homepage_my_redpacket_unnum.setY(DisplayUtil.dip2px(22) + offsetY);
                homepage_my_redpacket_unnum.invalidate();
                // At the top the image swaps to its second picture, and the pig views become
                // clickable again so a tap can send it back down.
                if (isTop && offsetY == DisplayUtil.dip2px(1)) {
                    homepage_pig_foot.setVisibility(View.GONE);
                    homepage_top_pic_one.setImageResource(R.mipmap.homepage_pig_two);
                    // The shake is 20px down and back, repeated without end with 1500 ms per pass.
                    // The same animation object drives both the button and the badge until they
                    // are cleared.
                    TranslateAnimation shake = new TranslateAnimation(0, 0, 0, 20);
                    shake.setRepeatMode(Animation.REVERSE);
                    shake.setRepeatCount(Animation.INFINITE);
                    shake.setDuration(1500);
                    //将动画设置到控件
                    homepage_top_open.startAnimation(shake);
                    homepage_top_open.setEnabled(true);
                    homepage_top_pic_one.setEnabled(true);
                    homepage_my_redpacket_unnum.startAnimation(shake);
                } else if (!isTop && offsetY == DisplayUtil.dip2px(78)) {
                    // At the bottom mIsExpand is false here, so performAnim2 grows the header back
                    // to 175dp. The pig views are hidden, the shakes cleared, and the image reset.
                    performAnim2(true);
                    homepage_top_open.clearAnimation();
                    homepage_my_redpacket_unnum.clearAnimation();
                    homepage_top_pic_one.setVisibility(View.GONE);
                    homepage_top_pic_one.setImageResource(R.mipmap.homepage_pig_one);
                    homepage_top_open.setVisibility(View.GONE);
                    homepage_my_redpacket_unnum.setVisibility(View.GONE);
                    // Fades the shrink button back in over 300 ms while the header grows.
                    // performAnim2 clears it and re-enables the button at full height.
                    AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation1.setDuration(300);
                    //启用填充设置
                    alphaAnimation1.setFillEnabled(true);
                    //设置动画结束之后保持动画结束时的最终状态
                    alphaAnimation1.setFillAfter(true);
                    //设置控件变化的重复方式
                    alphaAnimation1.setRepeatMode(Animation.RESTART);
                    homepage_top_shrink.setAnimation(alphaAnimation1);
                }
            }
        });
        animator.setDuration(300);
        animator.start();

    }


}
