/*
 * Describes one service guarantee shown on a product detail page: a headline, a short subtitle and
 * a numeric type code. GoodsDetailsAllBean keeps a list of these in its serviceData field.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 商品详情  服务保障
 */
public class GoodsDetailServiceBean implements Serializable {
    private static final long serialVersionUID = -2151455904000813481L;
    private String promiseName;//承诺名  正品保障,破损补寄
    private String promiseSubName;//承诺小名   品牌直营，破损免费补寄

    /**
     * An int that defaults to 0 when unset; this class neither checks nor maps its values.
     */
    private int promiseSimpleType;//承诺类型

    public String getPromiseName() {
        return promiseName;
    }

    public void setPromiseName(String promiseName) {
        this.promiseName = promiseName;
    }

    public String getPromiseSubName() {
        return promiseSubName;
    }

    public void setPromiseSubName(String promiseSubName) {
        this.promiseSubName = promiseSubName;
    }

    public int getPromiseSimpleType() {
        return promiseSimpleType;
    }

    public void setPromiseSimpleType(int promiseSimpleType) {
        this.promiseSimpleType = promiseSimpleType;
    }
}
