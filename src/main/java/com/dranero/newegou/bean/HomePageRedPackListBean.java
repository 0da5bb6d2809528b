/*
 * Bundles the red packet data for the first page: a flag for whether task red packets are
 * supported, the task red packet itself (TaskPack), and a list of shared red packets whose element
 * type is nested in HomePageRedPacketBean. It can be built in one step through the three-argument
 * constructor, or built empty and filled by setters.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 第一个页面红包列表
 */
public class HomePageRedPackListBean implements Serializable {
    private static final long serialVersionUID = 4053080196245350319L;

    private int state;//1：支持红包任务 2：不支持
    private TaskPack taskPack;//任务类型实体类
    //转赠红包
    private List<HomePageRedPacketBean.HomeShareRedPacket> shareRedPacketList;
    public HomePageRedPackListBean(int state, TaskPack taskPack, List<HomePageRedPacketBean.HomeShareRedPacket> shareRedPacketList) {
        this.state = state;
        this.taskPack = taskPack;
        this.shareRedPacketList = shareRedPacketList;
    }

    /**
     * Leaves state at 0, which is neither listed value, and both references null.
     */
    public HomePageRedPackListBean() {}

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public TaskPack getTaskPack() {
        return taskPack;
    }

    public void setTaskPack(TaskPack taskPack) {
        this.taskPack = taskPack;
    }

    public List<HomePageRedPacketBean.HomeShareRedPacket> getShareRedPacketList() {
        return shareRedPacketList;
    }

    public void setShareRedPacketList(List<HomePageRedPacketBean.HomeShareRedPacket> shareRedPacketList) {
        this.shareRedPacketList = shareRedPacketList;
    }
}
