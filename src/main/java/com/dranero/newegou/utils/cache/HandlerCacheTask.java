package com.dranero.newegou.utils.cache;

/**
 * 处理缓存回调
 */

public abstract class HandlerCacheTask{

    /**
     * 读取完成
     * @param response
     */
    public abstract void onReadSuccess(String response);
}
