/*
 * Second-level category item. It holds the id, name and icon from the server, plus a selection
 * flag that the app sets locally for display.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 二级类目
 */
public class ChildrenCategoryBean implements Serializable {
    private static final long serialVersionUID = 4893708553861794691L;
    private String categoryId;//类目id
    private String categoryName;//类目名称
    private String imgUrl;//类目图标
    /**
     * Starts false on every new or parsed instance and changes only when the UI calls setSelect.
     */
    private boolean select;//是否选中，本地状态

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
