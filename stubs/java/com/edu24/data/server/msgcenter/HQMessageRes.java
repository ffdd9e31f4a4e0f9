/* Stand-in for the maker's data module (com.edu24.data), not served: one message with its body. */
package com.edu24.data.server.msgcenter;

import com.edu24.data.server.response.BaseRes;

public class HQMessageRes extends BaseRes<HQMessage> {
}
