/*
 * Holds one login outcome flag, set by the constructor and read or changed through the public
 * field.
 */
package com.dranero.newegou.mould.login.event;

public class LoginStateEvent {

    public boolean isSuccess;

    public LoginStateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
