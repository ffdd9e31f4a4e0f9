/*
 * Shows the questions reached from a scanned code, each with its answer and analysis on its own
 * swipeable page. onCreate reads the current box id and either a single question id or a knowledge
 * id from the intent, then asks QuestionDataLoader for them. The shared handler turns the result
 * into QuestionWrappers in the questions list and sets the pager adapter, or it shows the error
 * page. The adapter reads that list directly, so it is set only after the list is filled.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.QRAnalysisPanel;
import com.lorlanex.android.tiku.common.ui.QRQuestionPanel;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A scanned question link: the question ("questionId") or the questions of a knowledge point ("knowledgeId"),
 * each with its right answer and analysis, one page each.
 */
public class QrSolutionActivity extends BaseActivity {

    /**
     * The question count passed to the loader for a knowledge id.
     */
    private static final int KNOWLEDGE_QUESTION_COUNT = 20;

    private ViewPager viewPager;
    private CryErrorPage errorPage;
    /**
     * Filled by the handler; the pager adapter reads its size and entries directly.
     */
    private final List<QuestionWrapper> questions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qr_solution);
        viewPager = findViewById(R.id.pager);
        errorPage = findViewById(R.id.error_page);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("题目解析");
        String box = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        // An empty stored box id gives 0.
        long boxId = TextUtils.isEmpty(box) ? 0 : Long.parseLong(box);
        String questionId = getIntent().getStringExtra("questionId");
        String knowledgeId = getIntent().getStringExtra("knowledgeId");
        showLoading();
        try {
            // When both extras are set, questionId wins; the knowledge id is used only without it.
            if (!TextUtils.isEmpty(questionId)) {
                QuestionDataLoader.getInstance().loadQuestionsByIds(this, this, handler, boxId,
                        new long[]{Long.parseLong(questionId)});
            } else if (!TextUtils.isEmpty(knowledgeId)) {
                QuestionDataLoader.getInstance().loadHomework(this, this, boxId, 0, Integer.parseInt(knowledgeId), 2, 2,
                        KNOWLEDGE_QUESTION_COUNT, -1, handler);
            } else {
                // With neither extra the load counts as empty, so the no-content message shows.
                handler.onDataFail(DataFailType.DATA_EMPTY);
            }
        } catch (NumberFormatException e) {
            handler.onDataFail(DataFailType.DATA_FAIL);
        }
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so handler is
     * already set when onCreate passes it to the loader.
     */
    private final IBaseLoadHandler handler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            dismissLoading();
            // A Homework result (the knowledge path) supplies its questionList; any other result
            // is cast to a question list.
            List<Question> list = data instanceof Homework ? ((Homework) data).questionList : (List<Question>) data;
            if (list != null) {
                for (Question question : list) {
                    QuestionWrapper wrapper = new QuestionWrapper();
                    wrapper.question = question;
                    wrapper.questionId = question.id;
                    wrapper.isShowAnswer = 1;
                    questions.add(wrapper);
                }
            }
            // A null list and an empty list both end on the no-content page.
            if (questions.isEmpty()) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            viewPager.setAdapter(new QuestionPagerAdapter());
        }

        @Override
        public void onDataFail(DataFailType failType) {
            dismissLoading();
            // Hides the pager so only the error page is visible.
            viewPager.setVisibility(View.GONE);
            errorPage.setErrorDest(failType == DataFailType.DATA_EMPTY ? getString(R.string.common_no_content)
                    : getString(R.string.common_data_error)).show(true);
        }
    };

    private class QuestionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity with the ScrollView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built fresh. The question panel sits above the analysis panel, both get
            // the same wrapper, and the pair is wrapped in a ScrollView so long content scrolls.
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            QRQuestionPanel questionPanel = new QRQuestionPanel(container.getContext());
            QRAnalysisPanel analysisPanel = new QRAnalysisPanel(container.getContext());
            page.addView(questionPanel);
            page.addView(analysisPanel);
            questionPanel.setModel(questions.get(position));
            analysisPanel.setModel(questions.get(position));
            ScrollView scrollView = new ScrollView(container.getContext());
            scrollView.addView(page);
            container.addView(scrollView);
            return scrollView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ScrollView that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
