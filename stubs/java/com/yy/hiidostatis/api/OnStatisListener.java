/* Stand-in for Hiido statistics (com.yy.hiidostatis), not served: tells the statistics who the user is. */
package com.yy.hiidostatis.api;

public interface OnStatisListener {
    long getCurrentUid();
}
