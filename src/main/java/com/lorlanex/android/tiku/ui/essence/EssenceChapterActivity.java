/*
 * Supplies an EssenceChapterFragment bound to a box's id for each QuestionBox that the base tab
 * activity asks about, and sets the screen title. It can be started from any context through
 * start().
 */
package com.lorlanex.android.tiku.ui.essence;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

/** Essence chapters (精讲章节): one tab of papers per question box of the chosen exam. */
public class EssenceChapterActivity extends BaseCategoryTabActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EssenceChapterActivity.class);
        // startActivity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this title replaces whatever the base setup leaves.
        setTitle(getString(R.string.jing_jiang));
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        EssenceChapterFragment fragment = EssenceChapterFragment.newInstance();
        // The fragment takes the id as a decimal string, so box 42 becomes "42".
        fragment.setBoxId(String.valueOf(questionBox.getId()));
        return fragment;
    }
}
