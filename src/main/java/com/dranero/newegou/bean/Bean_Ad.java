/*
 * Serializable ad-slot model with value equality. Two ads are equal when all four string fields
 * match, nulls included, and hashCode combines the same fields so equal ads always hash alike in
 * sets and maps.
 */
package com.dranero.newegou.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 广告位
 */
public class Bean_Ad implements Serializable {
    private static final long serialVersionUID = 3841907731472096518L;
    private String image;//图片地址
    private String name;//名称
    private String content;//文字，部分广告位为文字颜色RRGGBB
    private String target;//跳转地址，egoubb://为app内页面

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bean_Ad)) {
            return false;
        }
        Bean_Ad other = (Bean_Ad) o;
        // TextUtils.equals treats two nulls as equal, which matches hashCode using 0 for a null
        // field.
        return TextUtils.equals(image, other.image) && TextUtils.equals(name, other.name)
                && TextUtils.equals(content, other.content) && TextUtils.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        // Applies the 31-multiplier scheme over image, name, content and target in that order. A
        // null field adds 0, so an ad with all fields null hashes to 0.
        int result = image == null ? 0 : image.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (content == null ? 0 : content.hashCode());
        result = 31 * result + (target == null ? 0 : target.hashCode());
        return result;
    }
}
