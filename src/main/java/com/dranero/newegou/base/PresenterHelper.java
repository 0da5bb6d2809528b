/*
 * Lets BaseActivity get the presenter whose requests it cancels on destroy.
 */
package com.dranero.newegou.base;

public interface PresenterHelper {

    BasePresenter getPresenter();
}
