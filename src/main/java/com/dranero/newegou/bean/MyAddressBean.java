/*
 * Shipping address record: recipient, phone, a default flag, readable region text, the detail line
 * and four region ids running from province down to street.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MyAddressBean implements Serializable {
    private static final long serialVersionUID = -1496539123316336313L;
    private String id;//地址id
    private String consignee;//收货人
    private String consigneePhone;//收货人手机号
    /**
     * A string flag, so compare it with "1"; any other value, null included, means not the
     * default.
     */
    private String isDefault;//1：默认地址
    /**
     * Readable region text stored apart from the four ids below; setters never sync one with the
     * other, so update both when editing.
     */
    private String correspondArea;//省市区街道
    private String detailAddress;//详细地址
    /**
     * Province, city, district and street ids run from the top level down. They are separate
     * strings, so changing a higher level here leaves the lower ids as they were.
     */
    private String provinceId;//省id
    private String cityId;//市id
    private String townshipId;//区县id
    private String townId;//街道id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getCorrespondArea() {
        return correspondArea;
    }

    public void setCorrespondArea(String correspondArea) {
        this.correspondArea = correspondArea;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTownshipId() {
        return townshipId;
    }

    public void setTownshipId(String townshipId) {
        this.townshipId = townshipId;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }
}
