/* Stand-in for the maker's data module (com.edu24.data), not served: a list of goods (course packages). */
package com.edu24.data.server.response;

import com.edu24.data.server.entity.GoodsGroupListBean;

import java.util.List;

public class GoodsGroupListRes extends BaseRes<List<GoodsGroupListBean>> {
}
