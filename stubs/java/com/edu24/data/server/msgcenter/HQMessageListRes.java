/* Stand-in for the maker's data module (com.edu24.data), not served: a list of messages. */
package com.edu24.data.server.msgcenter;

import com.edu24.data.server.response.BaseRes;

import java.util.List;

public class HQMessageListRes extends BaseRes<List<HQMessage>> {
}
