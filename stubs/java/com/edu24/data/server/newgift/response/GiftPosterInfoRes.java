/* Stand-in for the maker's data module (com.edu24.data), not served: the gift poster answer. */
package com.edu24.data.server.newgift.response;

import com.edu24.data.server.newgift.entity.GiftPosterInfo;
import com.edu24.data.server.response.BaseRes;

public class GiftPosterInfoRes extends BaseRes<GiftPosterInfo> {
}
