package com.lorlanex.android.tiku.widgets.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import com.lorlanex.android.tiku.ui.browse.BrowseActivity;

/** A link that opens its address in the app's own browser page instead of an outside browser. */
public class CustomUrlSpan extends ClickableSpan {

    /**
     * Kept for as long as the span lives, and used to open the browser page.
     */
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        BrowseActivity.startBrowserActivity(context, url);
    }

    /** Marks the web addresses in the text as links and makes every link open in the app. */
    public static CharSequence interceptHyperLink(Context context, SpannableStringBuilder builder) {
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        // Every URLSpan in the builder is replaced, including any that were there before Linkify
        // ran.
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Read before removal: once a span is removed, its start and end are -1.
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            // EXCLUSIVE_EXCLUSIVE: text inserted at either edge of the address does not join the
            // link.
            builder.setSpan(new CustomUrlSpan(context, span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same builder, changed in place.
        return builder;
    }
}
