package com.lorlanex.android.tiku.base.factory;

/** Base of the factories that name the item layout of each row model of a paged list. */
public abstract class BaseLoadMoreTypeFactory {
}
