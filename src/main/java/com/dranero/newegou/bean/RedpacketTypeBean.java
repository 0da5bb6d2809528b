/*
 * Red packet type option used to filter the ledger.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 红包类型
 */
public class RedpacketTypeBean implements Serializable {
    private static final long serialVersionUID = -3029732219759273997L;
    private String id;//类型id，空：全部
    private String type_name;//类型名称

    /**
     * Also built locally, not only parsed; pass an empty id for the "all" entry.
     */
    public RedpacketTypeBean(String id, String type_name) {
        this.id = id;
        this.type_name = type_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
