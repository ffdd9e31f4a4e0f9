/* Stand-in for the maker's WeChat-sales module (com.lorlanex.android.wechatsale), not served: shows the WeChat contact it was opened with. */
package com.lorlanex.android.wechatsale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WechatSaleActivity extends Activity {

    public static void start(Context context, String wechatSaleJson, String belongPage) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WechatSaleActivity.class);
        intent.putExtra("json", wechatSaleJson);
        intent.putExtra("belongPage", belongPage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加微信");
        StringBuilder text = new StringBuilder();
        String json = getIntent().getStringExtra("json");
        try {
            JSONObject object = new JSONObject(json != null ? json : "{}");
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                text.append(key).append("：").append(object.opt(key)).append('\n');
            }
        } catch (JSONException e) {
            text.append(json);
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
