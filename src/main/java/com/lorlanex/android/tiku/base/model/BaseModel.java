package com.lorlanex.android.tiku.base.model;

import com.lorlanex.android.platform.model.Visitable;

/** A list item that wraps one piece of loaded data; subclasses name the layout it is shown with. */
public abstract class BaseModel<T> implements Visitable {

    /**
     * The data as given to the constructor; nothing checks it for null.
     */
    protected T data;

    public BaseModel(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
