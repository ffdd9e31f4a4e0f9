/* Stand-in for the maker's log module (com.zaltenex.edu), not served: the level log files kept for feedback. */
package com.zaltenex.edu;

import java.util.ArrayList;
import java.util.List;

public class CLog {

    /** Paths of the level log files written for this app id: this stand-in writes none, so the list is empty. */
    public static List<String> getLogFilePaths(String appId) {
        return new ArrayList<>();
    }
}
