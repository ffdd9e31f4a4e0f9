/* Stand-in for the maker's edu24lib module (com.edu24lib), not served: safe list access. */
package com.edu24lib.utils;

import java.util.List;

public class CollectionUtils {

    /** The element at index, or null when the list is null or the index is out of range. */
    public static <T> T get(List<T> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
