/*
 * Shows, for a list of question ids, each question with its answers and analysis, one
 * SolutionFragment per page. A subclass supplies the title and, in loadSolutions, calls
 * showSolutions. That starts two loads on QuestionDataLoader in a chain: first the statistics,
 * from which one wrapper per id is built, then the questions by id within the box, which are
 * merged into those wrappers. Wrappers whose topics are set after the merge become solutions,
 * which the pager adapter reads. Any failure or empty result hides the pager and shows the error
 * page.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions with their answers and analysis, one page each: loads the user's answers and all users' statistics of
 * the given question ids, then the questions, and shows them with {@link SolutionFragment}.
 */
public abstract class BaseSolutionActivity extends BaseActivity {

    private TitleBar titleBar;
    private ViewPager viewPager;
    private CryErrorPage errorPage;
    private String boxId;
    /**
     * Replaced as a whole once the questions arrive. The adapter's getItem and getCount read it
     * live, and it starts empty.
     */
    private List<SolutionWrapper> solutions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_solution);
        titleBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.pager);
        errorPage = findViewById(R.id.error_page);
        // Read once here, so both loads and every page use the box that was current when the
        // screen opened.
        boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        titleBar.setTitle(getSolutionTitle());
        // Paired with the unregister in onDestroy, so onEventMainThread gets events only while the
        // screen exists.
        EventBus.getDefault().register(this);
        loadSolutions();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A locked analysis video: the box is not activated; 确定 opens the pay page. */
    public void onEventMainThread(CommonMessage event) {
        // Every other CommonMessage type is ignored.
        if (event.type == CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO) {
            showActivationTip(titleBar);
        }
    }

    protected abstract String getSolutionTitle();

    /** Reads the screen's extras and calls {@link #showSolutions}. */
    protected abstract void loadSolutions();

    /**
     * Shows the questions of {@code ids} in that order from page {@code position}; {@code answers} (may be null)
     * are the user's answers of this exercise and take the place of the latest ones the server keeps.
     */
    protected void showSolutions(final List<Long> ids, final List<TopicAnswer> answers, final int position) {
        // Null or empty ids lead straight to the empty error page, with no server call.
        if (ids == null || ids.isEmpty()) {
            showError(DataFailType.DATA_EMPTY);
            return;
        }
        // The loaders take a primitive array. The same array is passed on to loadQuestions for the
        // second load.
        final long[] idArray = new long[ids.size()];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = ids.get(i);
        }
        // The statistics success handler does not dismiss this. Loading stays on until
        // loadQuestions answers or either load fails.
        showLoading();
        QuestionDataLoader.getInstance().loadQuestionStatistics(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Copies the server's map so ids it did not return can be added. Each missing id
                // gets an empty QuestionStatistic with only qId set, so every requested id has an
                // entry.
                Map<Long, QuestionStatistic> statistics = new HashMap<>();
                if (data != null) {
                    statistics.putAll((Map<Long, QuestionStatistic>) data);
                }
                for (Long id : ids) {
                    if (!statistics.containsKey(id)) {
                        QuestionStatistic statistic = new QuestionStatistic();
                        statistic.qId = id;
                        statistics.put(id, statistic);
                    }
                }
                // When answers are given, every statistic's topicAnswers is reset first, so the
                // server's answers are replaced rather than mixed with these. Answers whose
                // question_id is not in the map are skipped. Example: two answers for question 7
                // give statistic 7 a two-entry map keyed by answer id, and every other statistic
                // an empty map.
                if (answers != null) {
                    for (QuestionStatistic statistic : statistics.values()) {
                        statistic.topicAnswers = new HashMap<>();
                    }
                    for (TopicAnswer answer : answers) {
                        QuestionStatistic statistic = statistics.get(answer.question_id);
                        if (statistic != null) {
                            statistic.topicAnswers.put(answer.id, answer);
                        }
                    }
                }
                // sortByIds returns two objects. Element 0 is the wrapper list whose order becomes
                // the page order. Element 1 is the map by question id, through which
                // mergeQuestions fills the wrappers.
                Object[] sorted = SolutionDataConverter.sortByIds(
                        SolutionDataConverter.toSolutionList(statistics), ids);
                loadQuestions(idArray, (List<SolutionWrapper>) sorted[0], (Map<Long, SolutionWrapper>) sorted[1],
                        position);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                showError(failType);
            }
        }, idArray);
    }

    /**
     * Second step of the chain. Loads the questions of ids within the current box, using 0 when no
     * box is stored.
     */
    private void loadQuestions(long[] ids, final List<SolutionWrapper> list, final Map<Long, SolutionWrapper> map,
            final int position) {
        QuestionDataLoader.getInstance().loadQuestionsByIds(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                dismissLoading();
                List<Question> questions = (List<Question>) data;
                // A null or empty question list shows the empty page even though the statistics
                // loaded.
                if (questions == null || questions.isEmpty()) {
                    showError(DataFailType.DATA_EMPTY);
                    return;
                }
                SolutionDataConverter.mergeQuestions(questions, map, getSolutionTitle(), true);
                // Only wrappers whose topics are non-null after the merge are kept. The list order
                // from sortByIds is preserved.
                solutions = new ArrayList<>();
                for (SolutionWrapper wrapper : list) {
                    if (wrapper.topics != null) {
                        solutions.add(wrapper);
                    }
                }
                // Numbering runs after filtering, so it covers shown pages only. Example: 5 ids of
                // which 4 have topics give pages 1 to 4, each with total 4.
                for (int i = 0; i < solutions.size(); i++) {
                    solutions.get(i).index = i + 1;
                    solutions.get(i).total = solutions.size();
                }
                setupPager(position);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                showError(failType);
            }
        }, parseBoxId(), ids);
    }

    private void setupPager(int position) {
        // With this behavior only the visible page is resumed. The state adapter may drop pages
        // and later rebuild them, and getItem builds each one again from solutions.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int index) {
                SolutionFragment fragment = new SolutionFragment();
                Bundle args = new Bundle();
                // Each page gets its wrapper, the expanded-analysis flag and the box id. The event
                // listener is set on the fragment directly rather than through args.
                args.putParcelable("model", solutions.get(index));
                args.putBoolean("showExpand", true);
                args.putString("boxId", boxId);
                fragment.setArguments(args);
                fragment.setEventListener(questionEventListener);
                return fragment;
            }

            @Override
            public int getCount() {
                return solutions.size();
            }
        });
        // Page 0 is the pager's default. Any out-of-range position is ignored and leaves the pager
        // on the first page.
        if (position > 0 && position < solutions.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /** 纠错 opens the error report of the page's question, 分享 shares it, as the favourites viewer does. */
    private final IQuestionEventListener questionEventListener = new IQuestionEventListener() {
        @Override
        public void onDisplayListRectifyClick(long qId) {
            ActUtils.toCommitQBugAct(BaseSolutionActivity.this, qId, 3, parseBoxId(), false);
        }

        @Override
        public void onShareToFriendClick(long qId) {
            BaseQuestionActivity.shareToFriend(BaseSolutionActivity.this, qId, viewPager);
        }
    };

    private void showError(DataFailType failType) {
        viewPager.setVisibility(View.GONE);
        // Maps the fail type to a message: no content, no network, or a data error for any other
        // type.
        String text = failType == DataFailType.DATA_EMPTY ? getString(R.string.common_no_content)
                : failType == DataFailType.DATA_NO_NET ? getString(R.string.common_no_net)
                : getString(R.string.common_data_error);
        errorPage.setErrorDest(text).show(true);
    }

    private long parseBoxId() {
        // An empty or missing box id gives 0. A non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        return TextUtils.isEmpty(boxId) ? 0 : Long.parseLong(boxId);
    }
}
