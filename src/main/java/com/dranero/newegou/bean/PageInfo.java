/*
 * Paging state: the current page and the total page count.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageInfo implements Serializable {
    private static final long serialVersionUID = -8822249698044463386L;
    private int pageNo;//当前页
    /**
     * More pages remain while pageNo < pageCount; pageNo 3 with pageCount 3 means this is the last
     * page.
     */
    private int pageCount;//总页数

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
