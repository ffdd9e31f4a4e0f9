package com.lorlanex.android.tiku.model;

/** The prices of a goods item, in yuan; salePrice 0 means no sale. */
public class GoodDetails {
    public int id;
    public int price;
    /**
     * Whole yuan, as an int. Check for 0 before showing this in place of price.
     */
    public int salePrice;
}
