/*
 * Builds the user's account page: profile and red-packet balances, order-state badges, shortcut
 * rows and an ad banner. loadData asks the presenter for red-packet and user data, order counts
 * and ads, and the results are applied by onUpdateLoginState, onUpdateOrderNumber and
 * onUpdateMyAd. The isGetData flag is shared by the animation, resume, pause and initData hooks
 * and keeps those requests to one per visible period. isLogin, set from the user result, decides
 * whether a tap opens its page or the login screen. Hiding the fragment stops the banner's
 * auto-run, and showing it starts the auto-run again.
 */
package com.dranero.newegou.mould.homepage.fragment;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseFragment;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.OrderStateNumberBean;
import com.dranero.newegou.customview.banner.EmarAdBanner;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.listener.AdClick;
import com.dranero.newegou.mould.homepage.presenter.MyFragmentPresenter;
import com.dranero.newegou.utils.DisplayUtil;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.NumberUtils;

import java.util.List;

public class MyFragment extends BaseFragment {
    private ImageView my_setting;
    private ImageView my_head_img;
    private TextView my_user_name;
    private TextView my_user_red_package_sum_money;
    private ImageView my_red_package_doubt;
    private TextView my_look_red_package_detailed;
    private TextView my_mine_red_package_can;
    private TextView my_red_package_tv_unfreeze_money;
    private RelativeLayout my_order_all;
    private RelativeLayout my_order_wait_pay_money;
    private RelativeLayout my_order_wait_deliver_goods;
    private RelativeLayout my_order_wait_get_goods;
    private TextView my_order_wait_pay_money_unnum;
    private TextView my_order_wait_buy_goods_unnum;
    private TextView my_order_wait_get_goods_unnum;
    private EmarAdBanner my_ad;//广告区域
    private RelativeLayout my_mine_address_rl;
    private RelativeLayout my_mine_help_rl;
    private MyFragmentPresenter mPresenter;
    /**
     * True once data has been requested for the current visible period. It is cleared on pause and
     * on any animation call that is not a first entry, so the next appearance requests again.
     */
    private boolean isGetData = false;
    private Bean_Ad bean_ad;
    /**
     * The latest user result. Null means logged out, which is what the name tap checks.
     */
    private HomePageUserBean bean;

    /**
     * Example: an enter animation while the flag is false loads data and sets the flag. An exit
     * animation then clears the flag, so the next enter loads again. An enter while the flag is
     * already true also clears the flag without loading.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if (enter && !isGetData) {   //进入且尚未加载时请求数据
            isGetData = true;
            loadData();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void initPreData() {
        super.initPreData();
        mPresenter = new MyFragmentPresenter(this);
    }

    /**
     * Set only by onUpdateLoginState; until the first user result arrives it stays false, so the
     * gated taps open the login screen.
     */
    public boolean isLogin = false;

    /**
     * Data is loaded before super.onResume. Because onPause clears the flag, each resume after a
     * pause, for example coming back from a page this fragment opened, requests fresh balances and
     * counts.
     */
    @Override
    public void onResume() {
        if (!isGetData) {   //尚未加载时请求数据
            loadData();
            isGetData = true;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here is what makes the next onResume reload.
        isGetData = false;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View my_mine_fragment = View.inflate(mContext, R.layout.fragment_mymine, null);  //得到布局
        my_setting = (ImageView) my_mine_fragment.findViewById(R.id.my_setting);
        my_head_img = (ImageView) my_mine_fragment.findViewById(R.id.my_head_img);
        my_user_name = (TextView) my_mine_fragment.findViewById(R.id.my_user_name);
        my_user_red_package_sum_money = (TextView) my_mine_fragment.findViewById(R.id.my_user_red_package_sum_money);
        my_red_package_doubt = (ImageView) my_mine_fragment.findViewById(R.id.my_red_package_doubt);
        my_look_red_package_detailed = (TextView) my_mine_fragment.findViewById(R.id.my_look_red_package_detailed);
        my_mine_red_package_can = (TextView) my_mine_fragment.findViewById(R.id.my_mine_red_package_can);
        my_red_package_tv_unfreeze_money = (TextView) my_mine_fragment.findViewById(R.id.my_red_package_tv_unfreeze_money);
        my_order_all = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_order_all);
        my_order_wait_pay_money = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_order_wait_pay_money);
        my_order_wait_deliver_goods = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_order_wait_deliver_goods);
        my_order_wait_get_goods = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_order_wait_get_goods);
        my_order_wait_pay_money_unnum = (TextView) my_mine_fragment.findViewById(R.id.my_order_wait_pay_money_unnum);
        my_order_wait_buy_goods_unnum = (TextView) my_mine_fragment.findViewById(R.id.my_order_wait_buy_goods_unnum);
        my_order_wait_get_goods_unnum = (TextView) my_mine_fragment.findViewById(R.id.my_order_wait_get_goods_unnum);
        my_ad = (EmarAdBanner) my_mine_fragment.findViewById(R.id.my_ad);
        my_mine_address_rl = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_mine_address_rl);
        my_mine_help_rl = (RelativeLayout) my_mine_fragment.findViewById(R.id.my_mine_help_rl);
        return my_mine_fragment;
    }


    @Override
    public void initListener() {
        super.initListener();
        // Acts only while no user result is held. Once logged in, onUpdateLoginState also disables
        // this view, so the tap does nothing.
        my_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tracked tap first logs a named analytics event through FunUmeng and then
                // opens its page.
                FunUmeng.onEvent(mContext, "wode_set");
                JumpActivityUtils.getInstance().openMySettingActivity(mContext);
            }
        });
        my_red_package_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/explain?isDevice=1");
            }
        });
        my_look_red_package_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_zichan_btn");
                // Login-gated rows open their page only when isLogin is true and fall back to the
                // login screen otherwise.
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyRedPackageDetailActivity(mContext);
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });

        my_order_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_dingdan_all_btn");
                if (isLogin) {
                    // The int passed here picks the order list's tab: 0 for all orders, and 1, 2
                    // and 3 for the three order-state rows below.
                    JumpActivityUtils.getInstance().openMyOrderListActivity(mContext, 0);
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        my_order_wait_pay_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_dingdan_dfk_btn");
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyOrderListActivity(mContext, 1);
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        my_order_wait_deliver_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_dingdan_dfh_btn");
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyOrderListActivity(mContext, 2);
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        my_order_wait_get_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_dingdan_dsh_btn");
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyOrderListActivity(mContext, 3);
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        //地址管理
        my_mine_address_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_address");
                if (isLogin) {
                    JumpActivityUtils.getInstance().openMyAddressManageActivity(mContext, false, "");
                } else {
                    JumpActivityUtils.getInstance().openLoginActivity(mContext);
                }
            }
        });
        //帮助中心
        my_mine_help_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunUmeng.onEvent(mContext, "wode_help");
                JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://redpacket.example/#/help_center?isDevice=1");
            }
        });
        my_ad.setOnGetClickEvent(new EmarAdBanner.GetClickEvent() {
            @Override
            public AdClick onGetClickEvent(int position, List<Bean_Ad> list) {
                // The banner's position is offset by one from the ad list, so position 1 maps to
                // list index 0.
                return new AdClick(mContext, list.get(position - 1), "wodead_banner");
            }
        });
    }

    /**
     * Same guard as onResume, so if resume has already loaded, this first call does not send
     * duplicate requests.
     */
    @Override
    public void initData() {
        if (!isGetData) {   //尚未加载时请求数据
            loadData();
            isGetData = true;
        }
    }

    /**
     * Recreates the presenter when it is null, so a load works even if initPreData has not set it.
     * Both branches then start the same three requests.
     */
    private void loadData() {
        if (mPresenter != null) {
            mPresenter.getUserRedpacket();
            mPresenter.getStatusOrderNumberURL();
            mPresenter.getUserAds();
        } else {
            mPresenter = new MyFragmentPresenter(this);
            mPresenter.getUserRedpacket();
            mPresenter.getStatusOrderNumberURL();
            mPresenter.getUserAds();
        }
    }


    public void onUpdateLoginState(HomePageUserBean homePageUserBean) {
        bean = homePageUserBean;
        // The logged-out state resets every balance to "0.00", shows the default head image and
        // hides the three badges, so nothing from an earlier user stays on screen.
        if (homePageUserBean == null) {
            isLogin = false;
            HBHttpUtils.loadCircleImage("", my_head_img, R.mipmap.default_user_head);
            my_user_name.setText("点击登录");
            my_user_name.setEnabled(true);
            my_user_red_package_sum_money.setText("0.00");
            my_mine_red_package_can.setText("0.00");
            my_red_package_tv_unfreeze_money.setText("0.00");
            my_order_wait_pay_money_unnum.setVisibility(View.GONE);
            my_order_wait_buy_goods_unnum.setVisibility(View.GONE);
            my_order_wait_get_goods_unnum.setVisibility(View.GONE);
        } else {
            isLogin = true;
            HBHttpUtils.loadCircleImage(homePageUserBean.getAvatarUrl(), my_head_img, R.mipmap.default_user_head);
            // TextUtils.isEmpty treats null as empty, so a missing or blank nickname falls back to
            // the phone number.
            my_user_name.setText(TextUtils.isEmpty(homePageUserBean.getNickName()) ? homePageUserBean.getPhone() : homePageUserBean.getNickName());
            // Disabling the name view makes it ignore taps once logged in.
            my_user_name.setEnabled(false);
            my_user_red_package_sum_money.setText(NumberUtils.deleteZero(homePageUserBean.getBalanceRedpacket(), 100));
            my_mine_red_package_can.setText(NumberUtils.deleteZero(homePageUserBean.getAvailableRedpacket(), 100));
            my_red_package_tv_unfreeze_money.setText(NumberUtils.deleteZero(homePageUserBean.getFreezeRedpacket(), 100));
        }
    }

    /**
     * Matches each entry's status string: "0" goes to the wait-pay badge, "1" to the wait-deliver
     * badge and "2" to the wait-receive badge. Other statuses are ignored.
     */
    public void onUpdateOrderNumber(List<OrderStateNumberBean> orderStateNumberBeanList) {
        for (int i = 0; i < orderStateNumberBeanList.size(); i++) {
            if (TextUtils.equals("0", orderStateNumberBeanList.get(i).getOrderStatus())) {
                // An amount of 0 hides the badge, and any other amount shows it with that number;
                // for example, amount 3 shows "3". If a status appears twice, the later entry
                // wins.
                my_order_wait_pay_money_unnum.setVisibility(orderStateNumberBeanList.get(i).getAmount() == 0 ? View.GONE : View.VISIBLE);
                my_order_wait_pay_money_unnum.setText(String.valueOf(orderStateNumberBeanList.get(i).getAmount()));
            } else if (TextUtils.equals("1", orderStateNumberBeanList.get(i).getOrderStatus())) {
                my_order_wait_buy_goods_unnum.setVisibility(orderStateNumberBeanList.get(i).getAmount() == 0 ? View.GONE : View.VISIBLE);
                my_order_wait_buy_goods_unnum.setText(String.valueOf(orderStateNumberBeanList.get(i).getAmount()));
            } else if (TextUtils.equals("2", orderStateNumberBeanList.get(i).getOrderStatus())) {
                my_order_wait_get_goods_unnum.setVisibility(orderStateNumberBeanList.get(i).getAmount() == 0 ? View.GONE : View.VISIBLE);
                my_order_wait_get_goods_unnum.setText(String.valueOf(orderStateNumberBeanList.get(i).getAmount()));
            }
        }
    }

    public void onUpdateMyAd(final List<Bean_Ad> bean_ads) {
        // Hides the banner when the list is empty. Both checks return early, so refreshAd is never
        // called with no ads.
        if (my_ad == null || bean_ads.size() == 0) {
            if (my_ad != null) {
                my_ad.setVisibility(View.GONE);
            }
            return;
        }
        my_ad.setVisibility(View.VISIBLE);
        // Only the first ad's image is fetched, to learn its aspect ratio; the banner height for
        // the whole list is derived from it.
        Glide.with(mContext).asBitmap().load(bean_ads.get(0).getImage()).apply(new RequestOptions().placeholder(R.mipmap.egou_big_default).error(R.mipmap.egou_big_default)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                int width = DisplayUtil.getWinWidth(getActivity());
                // Integer math, with the multiplication done first to keep precision. Example:
                // screen width 1080 and an image of 750x300 give 1080*300/750 = 432.
                int height = width * resource.getHeight() / resource.getWidth();
                my_ad.refreshAd(bean_ads, height);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            stopRunnable();
        } else {
            autoRunnable();
        }
        super.onHiddenChanged(hidden);
    }

    public void autoRunnable() {
        // The null check lets these be called before initView has found the banner view.
        if (my_ad != null) {
            my_ad.autoRun();
        }
    }

    public void stopRunnable() {
        if (my_ad != null) {
            my_ad.stopAutoRun();
        }
    }

}
