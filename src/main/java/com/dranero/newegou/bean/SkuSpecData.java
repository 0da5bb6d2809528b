/*
 * Describes one SKU entry: its id, up to four spec values that identify the combination, the stock
 * available for it, per-SKU sell and strike-through prices, an image, rebate and deduction
 * amounts, and a joined spec title. SkuData keeps a list of these, and all fields are plain values
 * with accessors and no derivation.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 规格关联的库存数量
 */
public class SkuSpecData implements Serializable {
    private static final long serialVersionUID = 7255887645966095806L;
    private String skuId;//当前规格的id
    /**
     * Levels that were never set stay null, so code matching a chosen combination compares only
     * the levels in use.
     */
    private String spec1Val;//第一层规格值
    private String spec2Val;//第二层规格值
    private String spec3Val;//第三层规格值
    private String spec4Val;//第四层规格值
    /**
     * Defaults to 0 when unset, the same value as no stock left.
     */
    private int availableStoreAmount;//当前筛选库存数据
    //秒杀 团购展示
    private double skuXygSellPrice;//价格
    /**
     * These per-SKU prices are independent of the SPU-level prices in GoodsSpuDataBean; nothing
     * here copies or compares them.
     */
    private double skuXygPrice;//划线价格
    private String imgUrl;//小图pc_sm_url

    private double xygRebate;//商品返利
    private double xygMaxRedpacket;//商品能抵扣总金额

    /**
     * Stored as given, not built from spec1Val to spec4Val, so if the spec values change this text
     * has to be set again to match.
     */
    private String totalSpecNameVal;//拼接规格值  等价于title
    public String getTotalSpecNameVal() {
        return totalSpecNameVal;
    }
    public void setTotalSpecNameVal(String totalSpecNameVal) {
        this.totalSpecNameVal = totalSpecNameVal;
    }


    public double getSkuXygPrice() {
        return skuXygPrice;
    }
    public void setSkuXygPrice(double skuXygPrice) {
        this.skuXygPrice = skuXygPrice;
    }
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpec1Val() {
        return spec1Val;
    }

    public void setSpec1Val(String spec1Val) {
        this.spec1Val = spec1Val;
    }

    public String getSpec2Val() {
        return spec2Val;
    }

    public void setSpec2Val(String spec2Val) {
        this.spec2Val = spec2Val;
    }

    public String getSpec3Val() {
        return spec3Val;
    }

    public void setSpec3Val(String spec3Val) {
        this.spec3Val = spec3Val;
    }

    public String getSpec4Val() {
        return spec4Val;
    }

    public void setSpec4Val(String spec4Val) {
        this.spec4Val = spec4Val;
    }

    public int getAvailableStoreAmount() {
        return availableStoreAmount;
    }

    public void setAvailableStoreAmount(int availableStoreAmount) {
        this.availableStoreAmount = availableStoreAmount;
    }

    public double getSkuXygSellPrice() {
        return skuXygSellPrice;
    }

    public void setSkuXygSellPrice(double skuXygSellPrice) {
        this.skuXygSellPrice = skuXygSellPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getXygMaxRedpacket() {
        return xygMaxRedpacket;
    }

    public void setXygMaxRedpacket(double xygMaxRedpacket) {
        this.xygMaxRedpacket = xygMaxRedpacket;
    }

    public double getXygRebate() {
        return xygRebate;
    }

    public void setXygRebate(double xygRebate) {
        this.xygRebate = xygRebate;
    }
}
