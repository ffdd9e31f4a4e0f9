package com.lorlanex.android.tiku.storage.bean;

/** An entry of the home screen's item list, read from the bundled JSON. */
public class HomeItem {

    /**
     * The id HomeItemStorage stores the item under.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
