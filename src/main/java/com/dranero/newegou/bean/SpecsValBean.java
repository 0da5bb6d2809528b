/*
 * One spec value with two availability flags used to grey out choices.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 一个规格值及其可选状态
 */
public class SpecsValBean implements Serializable {
    private static final long serialVersionUID = -8188262131019528990L;
    private String name;//规格值
    /**
     * True if any in-stock SKU uses this value, whatever else is selected.
     */
    private boolean checkOne;//有库存的sku用到该值
    /**
     * True if this value, together with the other specs already picked, still makes an in-stock
     * SKU. It is narrower than checkOne and changes as selections change.
     */
    private boolean check;//与已选的其他规格能组成有库存的sku

    public SpecsValBean(String name, boolean checkOne, boolean check) {
        this.name = name;
        this.checkOne = checkOne;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheckOne() {
        return checkOne;
    }

    public void setCheckOne(boolean checkOne) {
        this.checkOne = checkOne;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
