package com.lorlanex.android.tiku.model.wrapper;

/** One drawable piece of rich content: "text", "tag" or "image". */
public class HtmlElementWrapper {
    /**
     * type picks how the piece is drawn; the other fields are taken as given and not checked.
     */
    public String type;
    public String url;
    public String value;
    public long width;
    public long height;

    public HtmlElementWrapper(String type, String url, String value, long width, long height) {
        this.type = type;
        this.url = url;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
