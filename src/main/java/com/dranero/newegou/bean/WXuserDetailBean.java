/*
 * Serializable data holder of eight String fields describing a user profile: two identifiers
 * (unionid and openid), then nickname, sex, province, city, country and a head image URL. Each
 * field has a plain getter and setter with no checks, so any field may be null and every value is
 * stored as given. Sex is kept as a String and never parsed into a number or enum.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WXuserDetailBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the field names
     * and types stay the same.
     */
    private static final long serialVersionUID = -2594034655579155425L;
    private String unionid;
    private String openid;
    private String nickname;//昵称
    private String sex;//性别
    private String province;//省份
    private String city;//城市
    private String country;//国家
    private String headimgurl;//头像

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
