/*
 * Drives the home page fragment. Each public method posts one request through HBHttpUtils and,
 * from the answer, calls an update method on the fragment or shows a toast. The requests run
 * independently and share only the fragment reference. The exception is that a successful red
 * packet exchange or claim reloads the packet list, and an exchange also reloads the user's packet
 * info. Most failures show the alert or a network error message and call finishRefresh, but the
 * splash, notice and right-side ad calls and the packet claim stay silent on network errors.
 * getUserRedpacket also writes the user id, and in some cases a cookie, to shared preferences.
 */
package com.dranero.newegou.mould.homepage.presenter;

import android.text.TextUtils;

import com.dranero.newegou.application.MyNewEgouApplication;
import com.dranero.newegou.base.BasePresenter;
import com.dranero.newegou.bean.Bean_Ad;
import com.dranero.newegou.bean.DataCategoryInfo;
import com.dranero.newegou.bean.GoodsRootBean;
import com.dranero.newegou.bean.HomePageRedPackListBean;
import com.dranero.newegou.bean.HomePageRedPacketBean;
import com.dranero.newegou.bean.HomePageUserBean;
import com.dranero.newegou.bean.LimitRedPacketBean;
import com.dranero.newegou.bean.PordBuyLimitBean;
import com.dranero.newegou.bean.SendRedpacketMoney;
import com.dranero.newegou.bean.ShareRedpacketStateBean;
import com.dranero.newegou.bean.TaskPack;
import com.dranero.newegou.http.HBHttpUtils;
import com.dranero.newegou.http.HomeBoxCallBack;
import com.dranero.newegou.http.HomeBoxListCallBack;
import com.dranero.newegou.http.HttpRequest;
import com.dranero.newegou.mould.homepage.fragment.HomePageFragment;
import com.dranero.newegou.utils.ParseUtils;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePagePresenter extends BasePresenter {
    /**
     * The fragment that every callback in this class reports to, set once in the constructor.
     */
    private HomePageFragment fragment;

    public HomePagePresenter(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取首页红包列表
     */
    public void getUserRedpackList() {
        // Posts with no form fields and builds the list the fragment shows from the task and lucky
        // packet lists in the answer.
        HBHttpUtils.post(HttpRequest.getInstance().getHomePageRedpacketList(), null,
                new HomeBoxCallBack<HomePageRedPacketBean>(HomePageRedPacketBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, HomePageRedPacketBean data) {
                        // The list order is fixed: one type 1 entry per task, then one type 2
                        // entry that groups all lucky packets, then the two built-in entries. A
                        // list the answer leaves out counts as empty.
                        if (code == 200 && data != null) {
                            List<HomePageRedPackListBean> listBeans = new ArrayList<>();
                            for (int i = 0; data.getTaskList() != null && i < data.getTaskList().size(); i++) {
                                HomePageRedPackListBean bean = new HomePageRedPackListBean(1, data.getTaskList().get(i), null);
                                listBeans.add(bean);
                            }
                            if (data.getLukyList() != null && data.getLukyList().size() > 0) {
                                HomePageRedPackListBean beanShare = new HomePageRedPackListBean(2, null, data.getLukyList());
                                listBeans.add(beanShare);
                            }
                            // The two built-in entries are appended on every successful answer,
                            // even when both server lists are empty, so the list handed on always
                            // holds at least two items.
                            TaskPack taskPackTime = new TaskPack("-2", "定时红包", 1000);
                            HomePageRedPackListBean beanTime = new HomePageRedPackListBean(1, taskPackTime, null);

                            TaskPack taskPackNew = new TaskPack("-1", "邀新红包", 1000);
                            HomePageRedPackListBean beanNew = new HomePageRedPackListBean(1, taskPackNew, null);
                            listBeans.add(beanTime);
                            listBeans.add(beanNew);
                            fragment.onUpdateUserRedPackage(listBeans);
                        } else if (code != 400 && code != 403) {
                            ToastUtils.instance().show(alert);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 获取用户红包信息，并保存用户id和cookie
     */
    public void getUserRedpacket() {
        // The branch order matters. A 400 is tested first, so it clears the id whatever data
        // holds. A 200 answer with null data falls past the 403 test into the toast branch.
        HBHttpUtils.post(HttpRequest.getInstance().getUserRedpacket(), null,
                new HomeBoxCallBack<HomePageUserBean>(HomePageUserBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, HomePageUserBean data) {
                        if (code == 400) {
                            fragment.onUpdateUserInformation(null);
                            // An empty string is stored under userid instead of removing the key,
                            // so later reads get "" rather than a missing value.
                            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "userid", "");
                        } else if (code == 200 && data != null) {
                            fragment.onUpdateUserInformation(data);
                            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "userid", data.getUserId());
                            // The cookie key is written only when headstr is non-empty; otherwise
                            // whatever value was stored earlier stays in place.
                            if (!TextUtils.isEmpty(headstr)) {
                                SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "user_cokkie", headstr);
                            }
                        } else if (code == 403) {
                            fragment.onUpdateUserInformation(null);
                            SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "userid", "");
                            if (!TextUtils.isEmpty(headstr)) {
                                SharedPreferencesUtil.saveStringData(MyNewEgouApplication.getInstance(), "user_cokkie", "");
                            }
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 获取首页入口位、通栏及两图、三图位配置的广告
     */
    public void getUserAds() {
        Map<String, String> map = new HashMap<>();
        // The second ad name depends on two flags on the fragment: with isLogin true and isNew
        // false the names are "5icon_index,tonglan_index,two_index,three_index", and in every
        // other case xinren_index takes the second place.
        map.put("names", "5icon_index," + (fragment.isLogin && !fragment.isNew ? "tonglan_index" : "xinren_index")
                + "," + "two_index" + "," + "three_index");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        // The answer is read by the indexes 0 to 3, in the same order as the four
                        // names sent. Index 0 goes out as the raw result, index 1 feeds the
                        // banner, and indexes 2 and 3 are grouped below.
                        if (code == 200) {
                            fragment.onUpdateAdPlace5zeroUi(result, 0);

                            fragment.onUpdateAdBannerPlaceUi(ParseUtils.getIndexList(result, 1, Bean_Ad.class));
                            List<Bean_Ad> list1 = ParseUtils.getIndexList(result, 2, Bean_Ad.class);
                            List<Bean_Ad> list2 = ParseUtils.getIndexList(result, 3, Bean_Ad.class);

                            List<List<Bean_Ad>> listList = new ArrayList<>();
                            List<Bean_Ad> l1 = new ArrayList<>();
                            // Two-image ads are cut into pairs, and a pair is closed after each
                            // odd index. Six ads give the groups [0,1], [2,3] and [4,5]. With five
                            // ads, the fifth stays in l1 and is never added.
                            for (int i = 0; i < list1.size(); i++) {
                                l1.add(list1.get(i));
                                if (i % 2 == 1) {
                                    listList.add(l1);
                                    l1 = new ArrayList<>();
                                }
                            }
                            List<Bean_Ad> l2 = new ArrayList<>();
                            // Three-image ads go into the same outer list, one group per three
                            // ads, closed when i % 3 == 2. Seven ads give two groups and the
                            // seventh is left out. The result therefore holds all pairs first,
                            // then all triples.
                            for (int i = 0; i < list2.size(); i++) {
                                l2.add(list2.get(i));
                                if (i % 3 == 2) {
                                    listList.add(l2);
                                    l2 = new ArrayList<>();
                                }
                            }
                            fragment.onUpdateAdTwoThreePlaceUi(listList);
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 获取首页限时抢购商品
     */
    public void getLimitGoods() {
        // A 200 answer with a null list is handled like an error, with a toast and finishRefresh.
        Map<String, String> map = new HashMap<String, String>();
        map.put("saleTerm", "1");
        HBHttpUtils.post(HttpRequest.getInstance().getLimit(),
                map,
                new HomeBoxListCallBack<PordBuyLimitBean>(PordBuyLimitBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, List<PordBuyLimitBean> data) {
                        if (code == 200 && data != null) {
                            fragment.onUpdatePordBuyLimitUi(data);
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 获取首页商品分类列表
     */
    public void getGoodsCategory() {
        // Asks for categories with parentId "-1". As in getLimitGoods, a 200 answer without a list
        // falls to the toast and finishRefresh branch.
        Map<String, String> map = new HashMap<String, String>();
        map.put("saleTerm", "1");
        map.put("parentId", "-1");
        HBHttpUtils.post(HttpRequest.getInstance().getGoodsCategory(),
                map,
                new HomeBoxListCallBack<DataCategoryInfo>(DataCategoryInfo.class) {
                    @Override
                    public void onResult(String result, int code, String alert, List<DataCategoryInfo> data) {
                        if (code == 200 && data != null) {
                            fragment.onUpdatePordListUi(data);
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 获取新人活动商品列表
     */
    public void getActTaskGoods() {
        // Asks for a single fixed page, the first 20 goods of the newcomer tab. Unlike the list
        // presenter's request, it sends no categoryTabType. Success needs code 200, data and a
        // non-null goods list, and anything else shows the alert.
        Map<String, String> map = new HashMap<>();
        map.put("tabSimpleName", "newcomer");
        map.put("pageNo", "1");
        map.put("pageSize", "20");
        map.put("saleTerm", "1");

        HBHttpUtils.post(HttpRequest.getInstance().getActGoodsListURL(),
                map,
                new HomeBoxCallBack<GoodsRootBean>(GoodsRootBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, GoodsRootBean data) {
                        if (code == 200 && data != null && data.getGoodsData() != null) {
                            fragment.getNewRenGoodsList(data.getGoodsData());
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 确认该红包是否可用
     */
    public void checkRedPacketState(String redpacketTypeId) {
        // The status field is read from the data part of the raw result. It is passed on with the
        // id the callback captured from the parameter, so each answer reaches the fragment tied to
        // the packet it asked about.
        Map<String, String> map = new HashMap<>();
        map.put("redpacketTypeId", redpacketTypeId);
        HBHttpUtils.post(HttpRequest.getInstance().getCheckRedPacketStateURL(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        if (code == 200) {
                            String status = ParseUtils.getResultString(ParseUtils.getStringData(result), "status");
                            fragment.onUpdateRedPacketState(redpacketTypeId, status);
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 红包兑换，可指定金额
     */
    public void sendRedpacket(String redpacketTypeId, String money) {
        // redpacketMoney is added only for a non-empty money, so null and "" both leave it out;
        // the one-argument overload relies on this by passing "".
        Map<String, String> map = new HashMap<>();
        map.put("redpacketTypeId", redpacketTypeId);
        if (!TextUtils.isEmpty(money)) {
            map.put("redpacketMoney", money);
        }
        HBHttpUtils.post(HttpRequest.getInstance().getsendRedpacketURL(),
                map,
                new HomeBoxCallBack<SendRedpacketMoney>(SendRedpacketMoney.class) {
                    @Override
                    public void onResult(String result, int code, String alert, SendRedpacketMoney data) {
                        if (code == 200 && data != null) {
                            // Type id "1" hands the data to onUpdatePacketResult and reloads both
                            // the list and the user info without looking at data.getCode(). Other
                            // types read data.getCode(): 0 shows the message and reloads both, and
                            // any other value only shows the message.
                            if (TextUtils.equals("1", redpacketTypeId)) {
                                fragment.onUpdatePacketResult(data);
                                getUserRedpackList();
                                getUserRedpacket();
                            } else {
                                if (data.getCode() == 0) {
                                    ToastUtils.instance().show(data.getMsg());
                                    getUserRedpackList();
                                    getUserRedpacket();
                                } else {
                                    ToastUtils.instance().show(data.getMsg());
                                }
                            }
                        } else {
                            ToastUtils.instance().show(alert);
                            fragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 红包兑换
     */
    public void sendRedpacket(String redpacketTypeId) {
        sendRedpacket(redpacketTypeId, "");
    }

    /**
     * 确认该分享红包是否可用
     */
    public void checkShareRedpacket(HomePageRedPacketBean.HomeShareRedPacket redPacket) {
        // A status of 0 passes the same packet object back to onUpdateLackyRed. Any other status
        // shows the message and reloads the packet list. A non-200 answer only shows the alert and
        // does not call finishRefresh.
        Map<String, String> map = new HashMap<>();
        map.put("shareId", redPacket.getShareId());
        HBHttpUtils.post(HttpRequest.getInstance().getCheckShareRedpacketURL(),
                map,
                new HomeBoxCallBack<ShareRedpacketStateBean>(ShareRedpacketStateBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, ShareRedpacketStateBean data) {
                        if (code == 200 && data != null) {
                            if (data.getStatus() == 0) {
                                fragment.onUpdateLackyRed(redPacket);
                            } else {
                                ToastUtils.instance().show(data.getMsg());
                                getUserRedpackList();
                            }
                        } else {
                            ToastUtils.instance().show(alert);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 开启限时红包
     */
    public void getlimitRedpacketOpen() {
        // Sends no fields. finishRefresh runs after both branches of onResult, so every answer
        // ends the same way.
        HBHttpUtils.post(HttpRequest.getInstance().getlimitRedpacketOpenURL(),
                null,
                new HomeBoxCallBack<LimitRedPacketBean>(LimitRedPacketBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, LimitRedPacketBean data) {
                        if (code == 200 && data != null) {
                            ToastUtils.instance().show(data.getMsg());
                        } else {
                            ToastUtils.instance().show(alert);
                        }
                        fragment.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.instance().show("网络异常");
                        fragment.finishRefresh();
                    }
                });
    }

    /**
     * 领取红包
     */
    public void getReceiveRedpacket(String redpacketId) {
        // Here only data decides the outcome, and the code is not checked. Missing data shows the
        // alert, data.getCode() 0 shows the message and reloads the list, and other values only
        // show the message. A network error does nothing.
        Map<String, String> map = new HashMap<>();
        map.put("redpacketId", redpacketId);
        HBHttpUtils.post(HttpRequest.getInstance().getReceiveRedpacketURL(),
                map,
                new HomeBoxCallBack<LimitRedPacketBean>(LimitRedPacketBean.class) {
                    @Override
                    public void onResult(String result, int code, String alert, LimitRedPacketBean data) {
                        if (data == null) {
                            ToastUtils.instance().show(alert);
                            return;
                        }
                        if (data.getCode() == 0) {
                            ToastUtils.instance().show(data.getMsg());
                            getUserRedpackList();
                        } else {
                            ToastUtils.instance().show(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 开机动画广告图
     */
    public void getKaijiAds() {
        // Uses the same ad endpoint as getUserAds with the single name layer_index, so the list is
        // read from index 0. A non-200 answer, a null list or a network error leaves the fragment
        // untouched.
        Map<String, String> map = new HashMap<>();
        map.put("names", "layer_index");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        if (code == 200) {
                            List<Bean_Ad> kaijiAds = ParseUtils.getIndexList(result, 0, Bean_Ad.class);
                            if (kaijiAds != null) {
                                fragment.onUpdateKaijiAd(kaijiAds);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 公告广告图
     */
    public void getNoticeAds() {
        // Same pattern as getKaijiAds with the single name notice_index, read from index 0 and
        // passed to onUpdateNotice only when not null.
        Map<String, String> map = new HashMap<>();
        map.put("names", "notice_index");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        if (code == 200) {
                            List<Bean_Ad> noticeAds = ParseUtils.getIndexList(result, 0, Bean_Ad.class);
                            if (noticeAds != null) {
                                fragment.onUpdateNotice(noticeAds);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 首页右侧广告位
     */
    public void getHomepageRightAds() {
        // Same pattern again for righticon_index; only a 200 answer with a non-null list calls
        // onUpdateRightAds.
        Map<String, String> map = new HashMap<>();
        map.put("names", "righticon_index");
        HBHttpUtils.post(HttpRequest.getInstance().getUserAds(),
                map,
                new HomeBoxCallBack() {
                    @Override
                    public void onResult(String result, int code, String alert, Object data) {
                        if (code == 200) {
                            List<Bean_Ad> rightAds = ParseUtils.getIndexList(result, 0, Bean_Ad.class);
                            if (rightAds != null) {
                                fragment.onUpdateRightAds(rightAds);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
