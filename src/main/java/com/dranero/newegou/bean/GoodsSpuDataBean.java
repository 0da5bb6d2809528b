/*
 * Holds the display and sales data for one product SPU, used both as list entries in GoodsRootBean
 * and as the base data in GoodsDetailsAllBean. It carries names, images, prices, a sale status,
 * rebate and deduction amounts, category ids, stock counts and several time values. Every member
 * is a plain field with a getter and setter, so no value is derived or checked inside the class.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSpuDataBean implements Serializable {
    /**
     * Fixed version id, so serialized instances keep deserializing as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -7558547487051939460L;
    private String spuId;
    private String goodsSpuName;//SPU名称
    private String smallImg;//小图pc_sm_url
    /**
     * Sell price and strike-through price are independent doubles; nothing here compares them or
     * keeps one at or below the other.
     */
    private double xygSellPrice;//价格
    private double xygPrice;//划线价格
    // spuSaleStatus 1:售卖中           2:预约中           3:秒杀中           4:即将售卖
    private int spuSaleStatus;//spu售卖状态
    private String actTabName;//活动标签名
    private double xygRebate;//商品返利
    private double xygMaxRedpacket;//商品能抵扣总金额
    private String goodsSpuSubName;//副标题
    private String dealerName;//业务名
    private String detailText;//详情图片文字
    private String detailImg;//详情图片
    private String shopName;//店铺名称
    /**
     * Begin and end times are boxed Long, so unlike the primitive time fields they can stay null;
     * unboxing a null into a long throws NullPointerException.
     */
    private Long beginTime;//开始时间
    private Long endTime;//结束时间
    private String categoryIdLOne;//一级类别ID
    private String categoryIdLSencond;//二级类别ID
    private String bigImg;//大图大图pc_big_url
    /**
     * The three counts are stored separately with no link enforced; remaining stock has to be
     * worked out by the caller, e.g. total 100 minus sold 30 gives 70.
     */
    private int effectiveSaleAmount;//有效销售数量
    private int totalStoreAmount;//库存总数量
    private int saledStoreAmount;//已销售数量
    /**
     * The start time is held twice, as text here and as a long in timeLong; the class never
     * converts between them, so a caller setting one must set the other to keep them in step.
     */
    private String time;//开始时间毫秒数
    private long timeLong;//开始时间毫秒数
    /**
     * A caller subtracting now from timeLong gets the milliseconds left, e.g. 1500 - 1000 = 500;
     * if now was never set it stays 0 and the difference becomes the whole timestamp.
     */
    private long now;//当前时间毫秒数
    /**
     * When not supplied it stays 0, so a check for the value 2 is false in that case.
     */
    private int saleTerm; //秒杀中   需要滚动动画的时候  此属性返回是  2     （其他页面，不需要滚动的时候此属性不返回）
    /**
     * Both image lists start null rather than empty, so a caller must check for null before
     * iterating them.
     */
    private List<String> detailImgList;  //多张详情图片地址
    private List<String> bigImgList;  //多张大图图片地址

    public List<String> getBigImgList() {
        return bigImgList;
    }

    public void setBigImgList(List<String> bigImgList) {
        this.bigImgList = bigImgList;
    }

    public List<String> getDetailImgList() {
        return detailImgList;
    }

    public void setDetailImgList(List<String> detailImgList) {
        this.detailImgList = detailImgList;
    }

    public int getSaleTerm() {
        return saleTerm;
    }

    public void setSaleTerm(int saleTerm) {
        this.saleTerm = saleTerm;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public int getTotalStoreAmount() {
        return totalStoreAmount;
    }

    public void setTotalStoreAmount(int totalStoreAmount) {
        this.totalStoreAmount = totalStoreAmount;
    }

    public String getActTabName() {
        return actTabName;
    }

    public void setActTabName(String actTabName) {
        this.actTabName = actTabName;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getGoodsSpuName() {
        return goodsSpuName;
    }

    public void setGoodsSpuName(String goodsSpuName) {
        this.goodsSpuName = goodsSpuName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public double getXygSellPrice() {
        return xygSellPrice;
    }

    public void setXygSellPrice(double xygSellPrice) {
        this.xygSellPrice = xygSellPrice;
    }

    public double getXygPrice() {
        return xygPrice;
    }

    public void setXygPrice(double xygPrice) {
        this.xygPrice = xygPrice;
    }

    public int getSpuSaleStatus() {
        return spuSaleStatus;
    }

    public void setSpuSaleStatus(int spuSaleStatus) {
        this.spuSaleStatus = spuSaleStatus;
    }

    public double getXygRebate() {
        return xygRebate;
    }

    public void setXygRebate(double xygRebate) {
        this.xygRebate = xygRebate;
    }

    public String getGoodsSpuSubName() {
        return goodsSpuSubName;
    }

    public void setGoodsSpuSubName(String goodsSpuSubName) {
        this.goodsSpuSubName = goodsSpuSubName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getXygMaxRedpacket() {
        return xygMaxRedpacket;
    }

    public void setXygMaxRedpacket(double xygMaxRedpacket) {
        this.xygMaxRedpacket = xygMaxRedpacket;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getCategoryIdLOne() {
        return categoryIdLOne;
    }

    public void setCategoryIdLOne(String categoryIdLOne) {
        this.categoryIdLOne = categoryIdLOne;
    }

    public String getCategoryIdLSencond() {
        return categoryIdLSencond;
    }

    public void setCategoryIdLSencond(String categoryIdLSencond) {
        this.categoryIdLSencond = categoryIdLSencond;
    }

    public int getEffectiveSaleAmount() {
        return effectiveSaleAmount;
    }

    public void setEffectiveSaleAmount(int effectiveSaleAmount) {
        this.effectiveSaleAmount = effectiveSaleAmount;
    }

    public int getSaledStoreAmount() {
        return saledStoreAmount;
    }

    public void setSaledStoreAmount(int saledStoreAmount) {
        this.saledStoreAmount = saledStoreAmount;
    }
}
