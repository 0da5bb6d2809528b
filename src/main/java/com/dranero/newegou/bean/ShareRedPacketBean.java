/*
 * Combines the information about one shared red packet with the list of its receive records.
 * Unlike the other beans shown here it does not implement Serializable, so standard Java
 * serialization cannot write it.
 */
package com.dranero.newegou.bean;

import java.util.List;

public class ShareRedPacketBean  {
    private HomePageRedPacketBean.HomeShareRedPacket shareInfo;
    private List<ShareRedPacketReceiveListBean> receiveList;

    public HomePageRedPacketBean.HomeShareRedPacket getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(HomePageRedPacketBean.HomeShareRedPacket shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<ShareRedPacketReceiveListBean> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(List<ShareRedPacketReceiveListBean> receiveList) {
        this.receiveList = receiveList;
    }

}
