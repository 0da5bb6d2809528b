/*
 * Class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.dranero.newegou.base;

public class RefreshEvent {
}
