/*
 * Presents a TextView and ImageView pair as a Checkable title whose checked state drives a
 * FilterView. setChecked(true) shows the up arrow and calls in() on the filter view, and
 * setChecked(false) shows the down arrow and calls out(). setFilterView must run before the first
 * setChecked while the title is available, or setChecked throws. available(false) hides the arrow
 * and turns setChecked and toggle into no-ops, so mIsChecked keeps its last value.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;

/**
 * Checkable title whose arrow icon opens and closes a {@link FilterView}.
 */

public class CheckTitle implements Checkable {
    private Context context;
    private ImageView mIv;
    private TextView mTv;
    private FilterView mFilterView;

    /**
     * Throws when either view is null, while the context is stored without a check.
     */
    public CheckTitle(Context context, TextView tv, ImageView iv){
        if(iv==null||tv==null){
            throw new RuntimeException("cant null");
        }
        this.mTv = tv;
        this.mIv = iv;
        this.context = context;
    }

    public void setFilterView(FilterView mFilterView) {
        this.mFilterView = mFilterView;
        mFilterView.setOnAnimationStartListener(new FilterView.OnAnimationStartListener() {
            @Override
            public void onMoveOut(View view) {

            }

            @Override
            public void onMoveIn(View view) {

            }
        });
    }
    /**
     *设置text
     */
    public void setText(CharSequence charSequence){
        mTv.setText(charSequence);
    }

    /**
     * Besides showing or hiding the arrow, the flag gates setChecked and toggle, which do nothing
     * while it is false.
     */
    public void available(boolean bool){
        available = bool;
        if(available){
            mIv.setVisibility(View.VISIBLE);
        }
        else{
            mIv.setVisibility(View.GONE);
        }
    }


    /**
     * Written only by setChecked, so it keeps its value while the title is unavailable.
     */
    private boolean mIsChecked;
    private boolean available = true;
    /**
     * Updates the arrow icon and moves the filter view in or out.
     */
    @Override
    public void setChecked(boolean checked) {
        Log.w("test_8", "--->available="+available);
        if(available) {
            if (mFilterView == null) {
                throw new RuntimeException("cant null");
            }
            if (checked) {
                mIsChecked = true;
                mIv.setImageResource(R.mipmap.arrow_up);
                mFilterView.in();
            }
            else {
                mIsChecked = false;
                mIv.setImageResource(R.mipmap.arrow_down);
                mFilterView.out();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        if(available) {
            // A toggle that arrives while the filter view reports isWorking() is dropped rather
            // than queued, so a quick double tap flips the state only once.
            if(mFilterView.isWorking()){
                return;
            }
            setChecked(!mIsChecked);
        }
    }

}
