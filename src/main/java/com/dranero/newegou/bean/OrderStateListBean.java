/*
 * A single order record parsed from the server. It holds the product snapshot, status code, money
 * breakdown, timings, recipient, after-sale refund values, logistics and a shareable red packet
 * id. It has only getters and setters, so nothing here derives, checks or recomputes a value.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderStateListBean implements Serializable {
    private static final long serialVersionUID = 8728408139214696944L;
    private String orderNo;//订单号
    private String spuId;
    private String spuName;//商品名称
    private String skuSpecs;//规格
    private String imgUrl;//商品图片
    /**
     * Codes 0 to 6 as listed. Codes 3, 4 and 5 are all after-sale states, so an after-sale check
     * has to cover that range, not one value.
     */
    private int status;//0：待付款 1：待发货 2：待收货 3：售后申请 4：售后处理中 5：售后成功 6：已取消
    private int amount;//购买数量
    /**
     * Money fields are doubles, so derived sums can show binary rounding (0.1 + 0.2 gives
     * 0.30000000000000004). Format them to two decimals for display.
     */
    private double xygSellPrice;//单价
    private double freight;//运费
    private double redpacketMoney;//红包抵扣
    /**
     * Comes from the server and is not recomputed from price, amount, freight and the red packet
     * deduction.
     */
    private double paymentMoney;//实付金额
    private double xygRebate;//返利
    /**
     * Primitive long, so a missing time parses as 0.
     */
    private long createTime;//下单时间
    /**
     * Boxed Long, so an absent value stays null. Unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private Long paymentTime;//支付时间，未支付为空
    /**
     * Remaining milliseconds, not a timestamp: 90000 means 1 min 30 s left. Boxed, so it may be
     * null; check before arithmetic.
     */
    private Long autoCancelTime;//距自动取消的毫秒数
    /**
     * Same as autoCancelTime: milliseconds left, possibly null.
     */
    private Long autoReceiveTime;//距自动确认收货的毫秒数
    private String phone;//收货人手机号
    private String addressName;//收货人
    private String addressDetail;//收货地址
    /**
     * Int flag: only 1 shows the after-sale entry, and an absent field parses as 0.
     */
    private int service;//1：显示售后入口
    private double serviceMoney;//退款现金
    private double serviceRedpacketMoney;//退款红包
    /**
     * Primitive, so it is 0 when no refund time was sent.
     */
    private long serviceTime;//退款时间
    private String logisticsCompany;//物流公司
    private String logisticsNo;//物流单号
    /**
     * Holds only the newest tracking event, unlike the full list in DeliveryMsgBean.Result.
     */
    private LogisticsItemMsgBean deliveryLog;//最新一条物流
    private String shareId;//可分享的拼手气红包id
    /**
     * Only 1 marks a newcomer-only product. Any other value, including the 0 from an absent field,
     * does not.
     */
    private int newcomer;//1：新人专享商品
    /**
     * Only 1 marks the first order; an absent field parses as 0.
     */
    private int isfirst;//1：首单

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getSkuSpecs() {
        return skuSpecs;
    }

    public void setSkuSpecs(String skuSpecs) {
        this.skuSpecs = skuSpecs;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getXygSellPrice() {
        return xygSellPrice;
    }

    public void setXygSellPrice(double xygSellPrice) {
        this.xygSellPrice = xygSellPrice;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getRedpacketMoney() {
        return redpacketMoney;
    }

    public void setRedpacketMoney(double redpacketMoney) {
        this.redpacketMoney = redpacketMoney;
    }

    public double getPaymentMoney() {
        return paymentMoney;
    }

    public void setPaymentMoney(double paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    public double getXygRebate() {
        return xygRebate;
    }

    public void setXygRebate(double xygRebate) {
        this.xygRebate = xygRebate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(Long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public Long getAutoCancelTime() {
        return autoCancelTime;
    }

    public void setAutoCancelTime(Long autoCancelTime) {
        this.autoCancelTime = autoCancelTime;
    }

    public Long getAutoReceiveTime() {
        return autoReceiveTime;
    }

    public void setAutoReceiveTime(Long autoReceiveTime) {
        this.autoReceiveTime = autoReceiveTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public double getServiceRedpacketMoney() {
        return serviceRedpacketMoney;
    }

    public void setServiceRedpacketMoney(double serviceRedpacketMoney) {
        this.serviceRedpacketMoney = serviceRedpacketMoney;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public LogisticsItemMsgBean getDeliveryLog() {
        return deliveryLog;
    }

    public void setDeliveryLog(LogisticsItemMsgBean deliveryLog) {
        this.deliveryLog = deliveryLog;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getNewcomer() {
        return newcomer;
    }

    public void setNewcomer(int newcomer) {
        this.newcomer = newcomer;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }
}
