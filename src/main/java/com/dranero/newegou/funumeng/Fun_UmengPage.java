/*
 * Declares the single name-to-page-name mapping that subclasses supply.
 */
package com.dranero.newegou.funumeng;

public abstract class Fun_UmengPage {

    public abstract String getPageName(String name);

}
