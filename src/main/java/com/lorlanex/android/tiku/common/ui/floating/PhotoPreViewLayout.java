/*
 * Full-screen preview that shows one bitmap in a ViewPager with a page counter. show(Bitmap) makes
 * the layout visible, replaces the single stored bitmap, refreshes the pager and sets the counter
 * to 1 of 1. Tapping the photo or calling hide resets the counter, hides the layout and drops the
 * bitmap. The pager's adapter reads its pages from the shared mBitmaps list, and an optional
 * listener hears each show and hide.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览视图
 */
public class PhotoPreViewLayout extends RelativeLayout implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnViewTapListener {


    private LayoutInflater mInflater;
    private ViewPager mVp;
    private PageIndexIndicator mIndicator;
    private SimplePagerAdapter mAdapter;
    private OnShowOrHideListener mOnShowOrHideListener;
    private List<String> mPhotos = new ArrayList<>();
    private List<Bitmap> mBitmaps = new ArrayList<>();

    public PhotoPreViewLayout(Context context) {
        super(context);
        init(context);
    }

    public PhotoPreViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoPreViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.common_photo_preview_layout, this, true);
        mVp = (ViewPager) findViewById(R.id.vp_photo_view);
        mVp.setOnPageChangeListener(this);
        mIndicator = (PageIndexIndicator) findViewById(R.id.llyt_page_indicator);
        mAdapter = new SimplePagerAdapter();
        mVp.setAdapter(mAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public OnShowOrHideListener getOnShowOrDismissListener() {
        return mOnShowOrHideListener;
    }

    /**
     * Resetting the indicator sets its total and current page to 0. The next show relies on this
     * so that setCurrentIndex(1) is neither above the total nor a repeat.
     */
    public void hide() {
        mIndicator.reset();
        setVisibility(GONE);
        mBitmaps.clear();
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onHide();
        }
    }

    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.setCurrentIndex(position + 1);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        hide();
    }

    public void setOnShowOrHideListener(OnShowOrHideListener onShowOrHideListener) {
        mOnShowOrHideListener = onShowOrHideListener;
    }

    @Deprecated
    private void show(List<String> photos, int index) {
        setVisibility(VISIBLE);
        if (!Iterables.isEmpty(photos)) {
            mPhotos.clear();
            mPhotos.addAll(photos);
            mAdapter.notifyDataSetChanged();
            mIndicator.setTotalPage(mPhotos.size());
            mIndicator.setCurrentIndex(index);
            mVp.setCurrentItem(index - 1);
        }
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    public void show(Bitmap bitmap) {
        // The layout becomes visible and onShow fires even when bitmap is null; only the pager and
        // counter stay unchanged then.
        setVisibility(VISIBLE);
        if (bitmap != null) {
            mBitmaps.clear();
            mBitmaps.add(bitmap);
            mAdapter.notifyDataSetChanged();
            // Total is set before current because setCurrentIndex ignores an index above the
            // stored total. After a reset the total is 0, so the reverse order would drop index 1.
            mIndicator.setTotalPage(1);
            mIndicator.setCurrentIndex(1);
            mVp.setCurrentItem(0);
        }
        if (mOnShowOrHideListener != null) {
            mOnShowOrHideListener.onShow();
        }
    }

    /**
     * Builds one page per entry in mBitmaps, so the list must change before notifyDataSetChanged
     * is called.
     */
    private class SimplePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getCount() {
            return mBitmaps.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added afterwards with match-parent sizes.
            // The page view itself is returned as the key object, which isViewFromObject compares
            // by identity and destroyItem removes.
            View view = mInflater.inflate(R.layout.item_vp_photo_preview, null);
            ViewHolder holder = new ViewHolder();
            holder.mPhotoView = (PhotoView) view.findViewById(R.id.photoview_show_photo);
            holder.mProgressBar = (ProgressBar) view.findViewById(R.id.pbar_loading);
            // Tapping the photo reaches onViewTap in the enclosing layout, which hides the
            // preview.
            holder.mPhotoView.setOnViewTapListener(PhotoPreViewLayout.this);
            holder.mPhotoView.setImageBitmap(mBitmaps.get(position));
            container.addView(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder {
            PhotoView mPhotoView;
            ProgressBar mProgressBar;
        }
    }

    public interface OnShowOrHideListener {
        void onHide();

        void onShow();
    }
}
