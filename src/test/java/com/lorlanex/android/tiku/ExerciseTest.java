package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.OptionView;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "每日一练");
        Activity select = next();
        clickText(select, "5");
        clickText(select, "开始做题");
        Activity ex = next();
        List<QuestionWrapper> qs = questions(ex);
        for (int i = 0; i < qs.size(); i++) {
            answer(ex, i, i < 3);
        }
        ViewPager pager = ex.findViewById(R.id.practices_viewPager);
        pager.setCurrentItem(qs.size());
        idle(Duration.ofSeconds(1));
        print(ex);
        clickText(ex, "提交");
        android.app.Dialog d = dialog();
        if (d != null && d.isShowing() && find(d.getWindow().getDecorView(), "确定") != null) {
            click(d, "确定");
        }
        idle(Duration.ofSeconds(2));
        Activity report = next();
        idle(Duration.ofSeconds(2));
        print(report);
        clickText(report, "错题解析");
        Activity wrong = next();
        idle(Duration.ofSeconds(2));
        print(wrong);
        clickText(report, "全部解析");
        Activity all = next();
        idle(Duration.ofSeconds(2));
        print(all);
    }

    @SuppressWarnings("unchecked")
    private static List<QuestionWrapper> questions(Activity ex) throws Exception {
        Field f = com.lorlanex.android.tiku.activity.BaseQuestionActivity.class.getDeclaredField("questionList");
        f.setAccessible(true);
        return (List<QuestionWrapper>) f.get(ex);
    }

    /** Goes to question i and answers it as the key says (right) or otherwise (wrong). */
    private static void answer(Activity ex, int i, boolean right) throws Exception {
        ViewPager pager = ex.findViewById(R.id.practices_viewPager);
        pager.setCurrentItem(i);
        idle(Duration.ofMillis(500));
        layout(ex);
        QuestionWrapper qw = questions(ex).get(i);
        View page = null;
        Field wf = QuestionFragment.class.getDeclaredField("questionWrapper");
        wf.setAccessible(true);
        for (Fragment fr : ((FragmentActivity) ex).getSupportFragmentManager().getFragments()) {
            if (fr instanceof QuestionFragment && wf.get(fr) == qw && fr.getView() != null && fr.getView().isShown()) {
                page = fr.getView();
            }
        }
        List<View> options = new ArrayList<>();
        List<View> edits = new ArrayList<>();
        System.out.println("[page] " + (page == null ? null : texts(page)) + " " + ((FragmentActivity) ex).getSupportFragmentManager().getFragments());
        collect(page, options, edits);
        int o = 0;
        int e = 0;
        for (Question.Topic topic : qw.question.topic_list) {
            System.out.println("[question " + (i + 1) + "] qtype " + topic.qtype + " key " + topic.answer_option
                    + (right ? " (right)" : " (wrong)"));
            String key = topic.answer_option;
            if (topic.qtype <= 3) {
                for (int k = 0; k < topic.option_list.size(); k++, o++) {
                    String letter = String.valueOf((char) ('A' + k));
                    if (right ? key.contains(letter) : k == (key.charAt(0) == 'A' ? 1 : 0)) {
                        options.get(o).performClick();
                        idle(Duration.ofMillis(200));
                    }
                }
            } else {
                String[] blanks = key.split(",");
                for (int k = 0; k < (topic.qtype == 4 ? blanks.length : 1); k++, e++) {
                    ((EditText) edits.get(e)).setText(right ? blanks[k] : "不知道");
                }
            }
        }
        idle(Duration.ofMillis(300));
    }

    /** A layout pass of the whole screen, as the device makes one after a page change. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle(Duration.ofMillis(200));
    }

    private static void dump(View v, String in) {
        System.out.println("[dump]" + in + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup && in.length() < 20) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), in + "  ");
            }
        }
    }

    private static void collect(View v, List<View> options, List<View> edits) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof OptionView) {
            options.add(v);
        } else if (v instanceof EditText && (v.getParent().getParent() instanceof com.lorlanex.android.tiku.common.ui.question.BlankView
                || v.getParent().getParent() instanceof com.lorlanex.android.tiku.common.ui.question.CaseView
                || v.getParent() instanceof com.lorlanex.android.tiku.common.ui.question.BlankView
                || v.getParent() instanceof com.lorlanex.android.tiku.common.ui.question.CaseView)) {
            edits.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), options, edits);
            }
        }
    }
}
