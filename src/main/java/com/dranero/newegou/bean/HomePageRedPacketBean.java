/*
 * Red packets waiting on the home page, in two lists: task packets and lucky (gifted) packets.
 */
package com.dranero.newegou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页待领取的红包
 */
public class HomePageRedPacketBean implements Serializable {
    private static final long serialVersionUID = -5127750470360298471L;
    private List<TaskPack> taskList;//任务红包
    private List<HomeShareRedPacket> lukyList;//拼手气红包

    public List<TaskPack> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskPack> taskList) {
        this.taskList = taskList;
    }

    public List<HomeShareRedPacket> getLukyList() {
        return lukyList;
    }

    public void setLukyList(List<HomeShareRedPacket> lukyList) {
        this.lukyList = lukyList;
    }

    /**
     * 拼手气（转赠）红包
     */
    public static class HomeShareRedPacket extends ShareRedPacketInfoBean {
        private static final long serialVersionUID = 1652302885913405727L;
    }
}
