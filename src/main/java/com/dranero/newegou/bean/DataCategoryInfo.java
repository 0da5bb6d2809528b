/*
 * Home-page category tab. It holds the first-level category id and tab label, a type code choosing
 * how the tab filters goods, a short name and the second-level categories beneath it.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页商品分类tab
 */
public class DataCategoryInfo implements Serializable {
    private static final long serialVersionUID = -4060624760863157143L;
    private String categoryId;//一级类目id
    private String categoryName;//tab名称
    /**
     * Stored as a string, so compare it with "1" rather than with an int. Any other value, null
     * included, means the tab filters by tabSimpleName.
     */
    private String categoryTabType;//1：按类目筛选 其他：按tabSimpleName筛选
    private String tabSimpleName;//tab简称
    /**
     * Has no initializer, so it stays null when the data carries none; check before iterating.
     */
    private List<ChildrenCategoryBean> childrenCategory;//二级类目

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

    public String getCategoryTabType() {
        return categoryTabType;
    }

    public void setCategoryTabType(String categoryTabType) {
        this.categoryTabType = categoryTabType;
    }

    public String getTabSimpleName() {
        return tabSimpleName;
    }

    public void setTabSimpleName(String tabSimpleName) {
        this.tabSimpleName = tabSimpleName;
    }

    public List<ChildrenCategoryBean> getChildrenCategory() {
        return childrenCategory;
    }

    public void setChildrenCategory(List<ChildrenCategoryBean> childrenCategory) {
        this.childrenCategory = childrenCategory;
    }
}
