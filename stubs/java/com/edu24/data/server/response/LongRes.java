/* Stand-in for the maker's data module (com.edu24.data), not served: an answer whose data is a number. */
package com.edu24.data.server.response;

public class LongRes extends BaseRes<Long> {
}
