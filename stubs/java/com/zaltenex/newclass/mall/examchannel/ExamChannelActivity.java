/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: an exam's course channel as a plain screen. */
package com.zaltenex.newclass.mall.examchannel;

import android.content.Context;
import android.content.Intent;

import com.zaltenex.newclass.PlainScreenActivity;

public class ExamChannelActivity extends PlainScreenActivity {

    public static void start(Context context, int examId, String belongPage, String belongSeat, String seatNum, String box) {
        Intent intent = intent(context, ExamChannelActivity.class, "考试频道");
        intent.putExtra("examId", examId);
        intent.putExtra("belongPage", belongPage);
        intent.putExtra("belongSeat", belongSeat);
        if (seatNum != null) {
            intent.putExtra("seatNum", seatNum);
        }
        if (box != null) {
            intent.putExtra("box", box);
        }
        context.startActivity(intent);
    }
}
