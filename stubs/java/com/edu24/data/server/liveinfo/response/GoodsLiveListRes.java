/* Stand-in for the maker's data module (com.edu24.data), not served: a list of live classes. */
package com.edu24.data.server.liveinfo.response;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.edu24.data.server.response.BaseRes;

import java.util.List;

public class GoodsLiveListRes extends BaseRes<List<GoodsLiveDetailBean>> {
}
