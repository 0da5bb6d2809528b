/*
 * Describes a task red packet by id, type name and amount; HomePageRedPackListBean holds one. It
 * can be built fully through the three-argument constructor, or built empty and filled by setters.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;

/**
 * 任务红包
 */
public class TaskPack implements Serializable {
    private static final long serialVersionUID = 3005794866845312195L;
    private String id;//主键id
    private String typeName;//红包名
    private double taskMoney;//金额

    public TaskPack(String id, String typeName, double taskMoney) {
        this.id = id;
        this.typeName = typeName;
        this.taskMoney = taskMoney;
    }

    /**
     * Leaves id and typeName null and taskMoney at 0.0.
     */
    public TaskPack() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public double getTaskMoney() {
        return taskMoney;
    }

    public void setTaskMoney(double taskMoney) {
        this.taskMoney = taskMoney;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
