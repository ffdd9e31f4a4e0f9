/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: the kinds of module event posted on the EventBus. */
package com.zaltenex.newclass.message;

public enum LogicType {
    ON_REFRESH_LIVE_SUBSCRIBE_STATE,
    ON_CHANGE_SECOND_CATEGORY_ID
}
