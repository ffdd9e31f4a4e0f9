/*
 * Hosts the wrong-question book as category tabs, creating one WrongQuestionCategoryFragment per
 * question box from its id, category id and name. Event bus messages about submitted homework or
 * removed wrong questions set a refresh flag, and onResume clears that flag once a current
 * fragment exists.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.os.Bundle;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.LogUtils;

/**
 * 我的错题
 */
public class MyWrongQuestionActivity extends BaseCategoryTabActivity {

    /**
     * Set from the event bus handler or through setNeedRefresh and read in onResume.
     */
    private boolean needRefresh = false;

    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        return WrongQuestionCategoryFragment.create(
                questionBox.getId(),
                questionBox.getCategory_id(),
                questionBox.getName());
    }

    @Override
    protected boolean useWideIndicatorMargin() {
        return true;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.wrong_question_book));
    }

    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(CommonMessage commonMessage) {
        LogUtils.d(this, "onEventMainThread msg=" + commonMessage.type);
        // The base class handles the message first; this class only adds the refresh flag.
        super.onEventMainThread(commonMessage);
        switch (commonMessage.type) {
            // These three message types all change the set of wrong questions, so each marks the
            // tabs as needing a refresh; other types are ignored.
            case ON_HOMEWORK_SUBMIT_SUCCESSFUL:
            case ON_REMOVE_DONE_WRONG_QUESTION:
            case ON_REMOVE_WRONG_QUESTION:
                setNeedRefresh(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is kept while there is no current fragment, so it is checked again on the next
        // resume.
        if (needRefresh && getCurrentFragment() != null) {
            needRefresh = false;
        }
    }
}
