/*
 * Update check result: the new version name, the APK URL, a force flag and the change log.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 版本更新信息，version为空表示没有新版本
 */
public class EmarApp implements Serializable {
    private static final long serialVersionUID = -2132961373828612028L;
    /**
     * Null or empty means no newer version exists, so check this before reading the other fields.
     */
    private String version;//新版本号
    private String url;//apk下载地址
    /**
     * An int, so a missing field parses as 0 (not forced); only 1 forces the update.
     */
    private int force_update;//1：强制更新
    private String change_log;//更新内容

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getChange_log() {
        return change_log;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }
}
