/*
 * Groups the data for one product detail view into a single serializable object: the SPU base data
 * (GoodsSpuDataBean), the specification and stock data (SkuData), and a list of service guarantees
 * (GoodsDetailServiceBean). Each part is set and read on its own, with no checks between them, and
 * each starts null.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailsAllBean implements Serializable {
    private static final long serialVersionUID = 1505231644235149607L;
    private GoodsSpuDataBean spuData;//商品基础数据
    private SkuData skuData;//规格信息字段
    private List<GoodsDetailServiceBean> serviceData;//服务保障数据

    public GoodsSpuDataBean getSpuData() {
        return spuData;
    }

    public void setSpuData(GoodsSpuDataBean spuData) {
        this.spuData = spuData;
    }

    public SkuData getSkuData() {
        return skuData;
    }

    public void setSkuData(SkuData skuData) {
        this.skuData = skuData;
    }

    public List<GoodsDetailServiceBean> getServiceData() {
        return serviceData;
    }

    public void setServiceData(List<GoodsDetailServiceBean> serviceData) {
        this.serviceData = serviceData;
    }
}
