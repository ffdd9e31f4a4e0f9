/*
 * Shows three comment lists as tabs over a pager: courses to review, replies to the user, and the
 * user's comments on questions. The reply and question fragments report their item counts through
 * listeners bound to tabs 1 and 2, which append the count to the tab title. The first tab gets no
 * listener and keeps its plain title.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.tabs.TabLayout;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.CommentNotRemarkFragment;
import com.lorlanex.android.tiku.frg.CommentOfQuestionFragment;
import com.lorlanex.android.tiku.frg.CommentReplyFragment;

/** My comments: courses still to review, replies to my reviews, and my comments on questions, as tabs. */
public class MyCommentActivity extends BaseActivity {

    /** Told how many items a tab holds once it has loaded them. */
    public interface OnCommentCountChangeListener {
        void onCommentCountReturn(int count);
    }

    /**
     * Index order matches the fragments array and the tabs. countListener uses these to rebuild
     * titles.
     */
    private static final String[] TITLES = {"待评价", "回复我的", "题目评论"};

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_comment);
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager pager = findViewById(R.id.pager);

        // Listeners are attached before the fragments reach the pager, so a count reported on
        // first load is not lost.
        CommentReplyFragment replyFragment = CommentReplyFragment.newInstance();
        replyFragment.setCommentCountChangeListener(countListener(1));
        CommentOfQuestionFragment questionFragment = CommentOfQuestionFragment.newInstance();
        questionFragment.setCommentCountChangeListener(countListener(2));
        final Fragment[] fragments = {CommentNotRemarkFragment.newInstance(), replyFragment, questionFragment};

        // A limit equal to the number of fragments creates all three at once. Their counts can
        // therefore arrive before a tab is opened.
        pager.setOffscreenPageLimit(fragments.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Always returns these same instances, which are the only ones carrying the count
                // listeners.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * tab indexes both TITLES and the TabLayout. The title is rebuilt from TITLES each time, so
     * repeated counts replace one another instead of stacking. Example: count 5 on tab 1 gives
     * 回复我的(5).
     */
    private OnCommentCountChangeListener countListener(final int tab) {
        return new OnCommentCountChangeListener() {
            @Override
            public void onCommentCountReturn(int count) {
                // getTabAt gives null for an index with no tab, and then the count is dropped.
                TabLayout.Tab item = tabLayout.getTabAt(tab);
                if (item != null) {
                    item.setText(TITLES[tab] + "(" + count + ")");
                }
            }
        };
    }
}
