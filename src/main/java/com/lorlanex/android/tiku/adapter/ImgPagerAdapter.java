/*
 * Supplies banner ImageViews to a ViewPager. It loads pictures with Glide, and clicks report the
 * banner and its position with the edge copies removed. The first ViewPager that asks for a page
 * is kept, and once it is known a main-thread Handler runs the next Runnable. That Runnable
 * advances one page every AUTO_PLAY_INTERVAL ms and posts itself again. setAutoPlay cancels any
 * pending step before it schedules a new one, so only one chain of steps runs.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.model.Banner;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Banner pictures for a (looping) pager. With isDefault the items are placeholders and show the default banner
 * picture, without clicks. A click counts clickEventId and goes to the {@link OnImageClickListener}; with auto
 * play the pager turns to the next page every few seconds.
 */
public class ImgPagerAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClicked(View v, Banner item, int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_INTERVAL = 4000;

    private final List<Banner> items;
    private final boolean isDefault;
    private final Context context;
    private OnImageClickListener onImageClickListener;
    private String clickEventId;
    private boolean autoPlay = true;
    private ViewPager pager;
    /**
     * Bound to the main looper, so the page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The chain stops without reposting once auto play is off, no pager is known or there
            // is a single page. The step wraps around, so with 5 pages the jump from page 4 goes
            // to page 0.
            if (autoPlay && pager != null && getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % getCount(), true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public ImgPagerAdapter(List<Banner> items, boolean isDefault, Context context) {
        this.items = items;
        this.isDefault = isDefault;
        this.context = context;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setClickEventId(String clickEventId) {
        this.clickEventId = clickEventId;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removes any pending step first, so calling this twice does not start two chains.
        handler.removeCallbacks(next);
        if (autoPlay && pager != null) {
            handler.postDelayed(next, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** Index among the real banners (the pager's first and last pages are copies). */
    private int realPosition(int position) {
        int count = getCount();
        // With fewer than 3 pages there are no edge copies, so the position is used as it is.
        if (count < 3) {
            return position;
        }
        // Maps pager pages onto real banners. With 5 pages (3 real ones), page 1 gives 0, page 3
        // gives 2, page 4 gives 0 and page 0 gives (-1 % 3 + 3) % 3 = 2. Adding count - 2 before
        // the second modulo keeps Java's negative remainder from giving a negative index.
        return ((position - 1) % (count - 2) + (count - 2)) % (count - 2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The pager becomes known only here, so auto play can start only after the first page has
        // been made.
        if (pager == null && container instanceof ViewPager) {
            pager = (ViewPager) container;
            setAutoPlay(autoPlay);
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final Banner item = items.get(position);
        // A placeholder item or a banner without a path shows the default picture and gets no
        // click listener.
        if (isDefault || item.path == null) {
            imageView.setImageResource(R.mipmap.banner_default);
        } else {
            Glide.with(context).load(item.path).placeholder(R.mipmap.banner_default).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEventId != null) {
                        MobclickAgent.onEvent(context, clickEventId);
                    }
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClicked(v, item, realPosition(position));
                    }
                }
            });
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
