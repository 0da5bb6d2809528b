/*
 * One product spec (such as size) with its values, the user's current pick and the stock state of
 * each value.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个规格及其可选值
 */
public class SkuSpecName implements Serializable {
    private static final long serialVersionUID = 2560362405822548104L;
    private String name;//规格名
    private List<String> val;//规格值
    /**
     * -1 means nothing is selected. A valid pick is 0 to val.size() − 1, so check for >= 0 before
     * calling val.get(selectIndex).
     */
    private int selectIndex = -1;//选中的值在val中的位置，-1：未选
    /**
     * Must stay the same length and order as val, since index i in one refers to index i in the
     * other.
     */
    private List<SpecsValBean> specsValBeans;//规格值的可选状态，与val一一对应

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getVal() {
        return val;
    }

    public void setVal(List<String> val) {
        this.val = val;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public List<SpecsValBean> getSpecsValBeans() {
        return specsValBeans;
    }

    public void setSpecsValBeans(List<SpecsValBean> specsValBeans) {
        this.specsValBeans = specsValBeans;
    }
}
