/* Stand-in for the maker's data module (com.edu24.data), not served: what sharing a live class shows. */
package com.edu24.data.server.liveinfo.entity;

public class GoodsLiveShareBean {

    public final int liveId;
    public final String name;
    public final boolean hasIntroduce;
    public final String belongPage;

    public GoodsLiveShareBean(int liveId, String name, boolean hasIntroduce, String belongPage) {
        this.liveId = liveId;
        this.name = name;
        this.hasIntroduce = hasIntroduce;
        this.belongPage = belongPage;
    }
}
