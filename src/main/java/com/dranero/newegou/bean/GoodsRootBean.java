/*
 * Wraps one page of product listings: a list of GoodsSpuDataBean entries together with a PageInfo
 * that describes the paging. Both fields start null until set.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsRootBean implements Serializable {
    private static final long serialVersionUID = -7199996597849421640L;
    private List<GoodsSpuDataBean> goodsData;
    private PageInfo pageInfo;

    /**
     * Static accessor that exposes the serialization version constant and reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<GoodsSpuDataBean> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(List<GoodsSpuDataBean> goodsData) {
        this.goodsData = goodsData;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
