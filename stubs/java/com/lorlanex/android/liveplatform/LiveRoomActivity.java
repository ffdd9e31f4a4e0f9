/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: the live room; shows which room was asked for and that live classes are unavailable. */
package com.lorlanex.android.liveplatform;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveRoomActivity extends Activity {
    static final String EXTRA_PARAMS = "live_params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveParams params = (LiveParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        setTitle(params != null && params.lessonName != null && !params.lessonName.isEmpty() ? params.lessonName : "直播");
        TextView text = new TextView(this);
        StringBuilder sb = new StringBuilder("直播课在此版本中不可用");
        if (params != null) {
            sb.append("\n频道：").append(params.topId).append('/').append(params.sid)
                    .append("\n课节：").append(params.lessonId).append("\n房间：").append(params.roomId);
        }
        text.setText(sb);
        setContentView(text);
    }
}
