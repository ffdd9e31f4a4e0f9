/* Stand-in for the maker's mall/order module (com.zaltenex.newclass), not served: the plain screen each mall, order or coupon page opens as; it shows its title and what it was opened with. */
package com.zaltenex.newclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

public class PlainScreenActivity extends Activity {
    public static final String EXTRA_TITLE = "plain_screen_title";

    /** An intent for screen with title; extras added to it are listed on the screen. */
    protected static Intent intent(Context context, Class<? extends PlainScreenActivity> screen, String title) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String title = extras != null ? extras.getString(EXTRA_TITLE) : null;
        setTitle(title);
        StringBuilder text = new StringBuilder(title != null ? title : "");
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                if (!EXTRA_TITLE.equals(key)) {
                    text.append('\n').append(key).append("：").append(extras.get(key));
                }
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
