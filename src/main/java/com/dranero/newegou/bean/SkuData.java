/*
 * Holds the specification data for a product's SKUs: the spec names, the per-combination stock
 * entries (SkuSpecData), a type telling how many spec levels exist, and a single SKU id used when
 * there is only one spec. GoodsDetailsAllBean carries one of these.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用于存放 详细的规格信息字段
 */
public class SkuData implements Serializable {
    private static final long serialVersionUID = -2886044938633166990L;
    private List<SkuSpecName> skuSpecNameList;//初始情况下规格,当只有1个规格时只传这个字段即可
    private List<SkuSpecData> skuSpecData;//规格关联的库存数量
    /**
     * Defaults to 0 when unset, which is none of the three listed types.
     */
    private int skuSpecSetType;//1：没有sku  2：规格只有1个  3：规格只有2个
    private String skuId;//只有1个规格时skuID

    public int getSkuSpecSetType() {
        return skuSpecSetType;
    }

    public void setSkuSpecSetType(int skuSpecSetType) {
        this.skuSpecSetType = skuSpecSetType;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<SkuSpecName> getSkuSpecNameList() {
        return skuSpecNameList;
    }

    public void setSkuSpecNameList(List<SkuSpecName> skuSpecNameList) {
        this.skuSpecNameList = skuSpecNameList;
    }

    public List<SkuSpecData> getSkuSpecData() {
        return skuSpecData;
    }

    public void setSkuSpecData(List<SkuSpecData> skuSpecData) {
        this.skuSpecData = skuSpecData;
    }
}
