/*
 * Turns an HTML string into a flat list of text, newline and image elements for ImageTextView. The
 * first getElements call parses the content and caches the list, and setView shows that same list.
 * Null content is treated as empty.
 */
package com.lorlanex.android.tiku.model;

import android.text.Html;

import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.model.wrapper.HtmlElementWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Holds a piece of HTML content split once into text and image elements for an ImageTextView. */
public class ContentProxy {

    /**
     * Matches an img tag and captures its src in either quote style. Width and height are then
     * read from the whole matched tag.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern WIDTH = Pattern.compile("width\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("height\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern BREAK = Pattern.compile("<br\\s*/?>|</p>|</div>", Pattern.CASE_INSENSITIVE);

    private final String content;
    private List<HtmlElementWrapper> elements;

    public ContentProxy(String content) {
        this.content = content == null ? "" : content;
    }

    public void setView(ImageTextView view) {
        if (view != null) {
            view.setModel(getElements());
        }
    }

    public List<HtmlElementWrapper> getElements() {
        if (elements == null) {
            elements = parse(content);
        }
        return elements;
    }

    /**
     * Walks the img matches in order, adding the text before each image, then the image, then the
     * text after the last one. For example, "a<img src='x' width=20>b" gives text a, image x sized
     * 20 by 0, then text b.
     */
    static List<HtmlElementWrapper> parse(String html) {
        List<HtmlElementWrapper> list = new ArrayList<>();
        Matcher m = IMG.matcher(html);
        int last = 0;
        while (m.find()) {
            addText(list, html.substring(last, m.start()));
            String tag = m.group();
            list.add(new HtmlElementWrapper("image", m.group(1), "", number(WIDTH, tag), number(HEIGHT, tag)));
            last = m.end();
        }
        addText(list, html.substring(last));
        return list;
    }

    private static long number(Pattern p, String tag) {
        Matcher m = p.matcher(tag);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private static void addText(List<HtmlElementWrapper> list, String html) {
        // Limit -1 keeps empty trailing parts, so a break at the end still adds its newline. For
        // example, "x<br>y</p>" gives x, newline, y, newline.
        String[] parts = BREAK.split(html, -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                list.add(new HtmlElementWrapper("text", null, "\n", 0, 0));
            }
            // Newlines produced by fromHtml are removed, so line breaks come only from the
            // separate newline elements.
            String text = Html.fromHtml(parts[i]).toString().replace("\n", "");
            if (text.length() > 0) {
                list.add(new HtmlElementWrapper("text", null, text, 0, 0));
            }
        }
    }
}
