/* Stand-in for the maker's data module (com.edu24.data), not served: the gift entrance answer (no data when the user has no gift). */
package com.edu24.data.server.newgift.response;

import com.edu24.data.server.newgift.entity.GiftEntranceInfo;
import com.edu24.data.server.response.BaseRes;

public class GiftEntranceInfoRes extends BaseRes<GiftEntranceInfo> {
}
