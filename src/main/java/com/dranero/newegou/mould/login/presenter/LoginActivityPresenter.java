/*
 * Declares a presenter with no members of its own beyond BasePresenter.
 */
package com.dranero.newegou.mould.login.presenter;

import com.dranero.newegou.base.BasePresenter;

public class LoginActivityPresenter extends BasePresenter {

}
