/*
 * Serializable holder for one startup image: its network path, a sort order and a link address, so
 * it can be stored with Java serialization.
 */
package com.view.dazhu.dazhu.bean;

import java.io.Serializable;

/**
 * 开机图片
 */
public class StartBean implements Serializable {

    /**
     * A fixed version id keeps saved copies readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String netPath;
    private int sort;
    private String linkAddress;

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }
}
