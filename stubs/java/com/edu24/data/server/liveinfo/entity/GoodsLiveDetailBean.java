/* Stand-in for the maker's data module (com.edu24.data), not served: a live-class goods entity. */
package com.edu24.data.server.liveinfo.entity;

public class GoodsLiveDetailBean {}
