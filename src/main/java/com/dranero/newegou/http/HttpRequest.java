/*
 * Builds the server endpoint addresses the app calls. Each getter returns netPath followed by a
 * fixed relative path, joined at call time, so changing the public netPath moves every endpoint
 * except the one absolute address. getInstance hands out one shared object, created on first use.
 */
package com.dranero.newegou.http;

public class HttpRequest {

    private static HttpRequest request;

    /**
     * As a synchronized static method it makes every caller wait on the class lock, so exactly one
     * instance is created even when the first calls arrive at the same time.
     */
    public static synchronized HttpRequest getInstance() {
        if (request == null) {
            synchronized (HttpRequest.class) {
                if (request == null) {
                    request = new HttpRequest();
                }
            }
        }
        return request;
    }

    /**
     * The base ends in a slash, so each path below is appended without a leading one. The field is
     * public and not final, and the getters concatenate on every call rather than caching the
     * result.
     */
    public String netPath = "https://api.shop.example/";

    /**
     * 微信登录
     */
    public String userWxLogin() {
        // For example, with netPath as declared, this returns that base followed by
        // user/wxAuth.htm.
        return netPath + "user/wxAuth.htm";
    }

    /**
     * 发送登录短信
     */
    public String sendLoginSms() {
        return netPath + "user/loginSms.htm";
    }

    /**
     * 微信绑定手机号
     */
    public String wxBandPhoneNumber() {
        return netPath + "user/wxBangPhone.htm";
    }

    /**
     * 手机登陆
     */
    public String loginPhoneNumber() {
        return netPath + "user/login.htm";
    }

    /**
     * 查询红包列表赚钱页面
     */
    public String getRedpacketList() {
        return netPath + "redpacket/getList.htm";
    }
    /**
     * 查询首页红包列表
     */
    public String getHomePageRedpacketList() {
        return netPath + "redpacket/unaccalimedRedpackt.htm";
    }

    /**
     * 用户红包账户
     */
    public String getUserRedpacket() {
        return netPath + "redpacket/userAccount.htm";
    }

    /**
     * 查询广告
     */
    public String getUserAds() {
        return netPath + "ads/get.htm";
    }

    /**
     * 限时抢购
     */
    public String getLimit() {
        // Paths can be nested several levels deep; they are appended verbatim.
        return netPath + "limit/time/snatch/goods/list.htm";
    }

    /**
     * 首页分类
     */
    public String getGoodsCategory() {
        return netPath + "goods/category/tab/list.htm";
    }

    /**
     * 获取分类对应的接口
     */
    public String getGoods() {
        return netPath + "goods/category/goods/list.htm";
    }

    /***红包收益记录***/
    public String getRedPackageDetail() {
        return netPath + "redpacket/userRedpacketLog.htm";
    }

    /***查询红包类型 **/
    public String getRedPackageType() {
        return netPath + "redpacket/redpacketType.htm";
    }


    /***查询商品详情**/
    public String getQueryGoodsDetails() {
        return netPath + "goods/detail.htm";
    }

    /**
     * 查询 推荐商品
     **/
    public String getQueryRecommendList() {
        return netPath + "goods/recommend/list.htm";
    }

    /***
     * 获取收货地址列表
     *
     */
    public String getMyAddressList() {
        return netPath + "address/getAddressList.htm";
    }

    /***
     * 设置默认收获地址
     *
     */
    public String setMyDefaultAddress() {
        return netPath + "address/setDefault.htm";
    }

    /**
     * 根据地址id获取收货地址详情
     */
    public String getAddressById() {
        return netPath + "address/getAddressById.htm";
    }

    /**
     * 查询地址
     */
    public String getDistrict() {
        return netPath + "address/getDistrict.htm";
    }

    /**
     * 查询区域
     */
    public String getAddressArea() {
        return netPath + "address/getAddressArea.htm";
    }

    /**
     * 保存收获地址
     */
    public String saveAddress() {
        return netPath + "address/saveAddress.htm";
    }

    /**
     * 删除收货地址
     */
    public String getDelAddressURL() {
        return netPath + "address/delAddress.htm";
    }

    /**
     * 获取最后一个收货地址
     */
    public String getLastAddressURL() {
        return netPath + "address/getLastAddress.htm";

    }

    /**
     * 获取物流运费
     */
    public String getFreightURL() {
        return netPath + "address/getFreight.htm";
    }

    /**
     * 创建订单
     */
    public String getCreateOrder() {
        return netPath + "order/create.htm";
    }

    /**
     * 查询订单详情
     */
    public String getQueryOrderDetailURL() {
        return netPath + "order/query.htm";
    }

    /**
     * 微信支付
     */
    public String getGoWXdopayURL() {
        return netPath + "wx/dopay.htm";
    }

    /**
     * 取消订单
     */
    public String getcancelOrderURL() {
        return netPath + "order/cancel.htm";
    }
    /**
     * 确认收货
     */
    public String getReceiveGoodsURL() {
        return netPath + "order/receive.htm";
    }



    /** 查询订单列表 */
    public String getQueryOrderListURL() {
        return netPath + "order/queryList.htm";
    }
    /** 查询订单物流信息 */
    public String getOrderLogisticsMsgURL() {
        // This logistics lookup sits under the address/ prefix, not order/.
        return netPath + "address/getLogisticsMsg.htm";
    }

    /**
     * 分享红包详情 查询分享详情
     */
    public String getShareRedPacketDetailURL() {
        return netPath + "redpacket/shareRedpacketDetail.htm";
    }

    /** 查询用户是否登录 */
    public String getUserIsLoginState() {
        return netPath + "user/isLogin.htm";
    }

    /** 用户退出登录 */
    public String getUserLoginOutURL() {
        return netPath + "user/loginOut.htm";
    }

    /** 查询各状态订单数量 */
    public String getStatusOrderNumberURL() {
        return netPath + "order/queryStatus.htm";
    }

    /** 获取活动商品列表 */
    public String getActGoodsListURL() {
        return netPath + "goods/act/tab/goods/list.htm";
    }

    /** 查询用户当前红包（单个红包） */
    public String getCheckRedPacketStateURL() {
        return netPath + "redpacket/checkRedpacket.htm";
    }

    //发送红包
    public String getsendRedpacketURL(){
        return netPath+"redpacket/sendRedpacket.htm";
    }

    /** 查询用户是否拥有分享红包  */
    public String getCheckShareRedpacketURL() {
        return netPath + "redpacket/checkShareRedpacket.htm";
    }

    /** 领取限时抢购红包  */
    public String getlimitRedpacketOpenURL() {
        // This one lives under limitRedpacket/, separate from the redpacket/ paths.
        return netPath + "limitRedpacket/open.htm";
    }

    /*** 领取红包 */
    public String getReceiveRedpacketURL() {
        return netPath + "redpacket/receiveRedpacket.htm";
    }





    /** 查询当前应用版本 */
    public String getCheckAppVersionURL() {
        return netPath + "app/version/check.htm";
    }

    /**
     * The only address not built from netPath: a fixed absolute address on another host,
     * unaffected by any change to netPath.
     */
    public String getAdhudongURL() {
        return "https://open.adhudong.com/saveEffect.htm";
    }

    /**
     * 查询商品是否可售
     */
    public String getCheckGoodsAvailableUrl() {
        // goodsCheck/ is its own prefix, apart from the goods/ paths.
        return netPath + "goodsCheck/available/query.htm";
    }



}
