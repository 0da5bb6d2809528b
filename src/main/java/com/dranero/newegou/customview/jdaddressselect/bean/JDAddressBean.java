/*
 * Serializable holder for the name_cn and id strings, set and read through plain accessors.
 */
package com.dranero.newegou.customview.jdaddressselect.bean;

import java.io.Serializable;

public class JDAddressBean implements Serializable {
    /**
     * Fixed so stored instances still deserialize while the fields stay compatible.
     */
    private static final long serialVersionUID = 1123211802469497553L;
    private String name_cn;
    private String id;

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getId() {
        return id;
    }
}
