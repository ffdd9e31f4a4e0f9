/* Stand-in for the maker's data module (com.edu24.data), not served: an answer whose data is a yes/no. */
package com.edu24.data.server.response;

public class BooleanRes extends BaseRes<Boolean> {
}
