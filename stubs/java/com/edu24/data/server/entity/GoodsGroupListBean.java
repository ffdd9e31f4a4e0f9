/* Stand-in for the maker's data module (com.edu24.data), not served: a goods (course package) card. */
package com.edu24.data.server.entity;

public class GoodsGroupListBean {

    public int id;
    public String name;
    public double price;
    /** End of a limited-time discount in milliseconds, 0 when there is none. */
    public long discountEndTime;

    public boolean isDiscountedLimit() {
        return discountEndTime > System.currentTimeMillis();
    }
}
