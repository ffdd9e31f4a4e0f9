/*
 * Shows a list of picture paths or URLs full screen, one zoomable PhotoView per pager page, with
 * Glide loading each picture. A tap on any picture closes the screen. A position counter such as
 * 2/5 appears only when there is more than one picture.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.common.base.BaseActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** Shows pictures full screen in a pager, each zoomable; a tap closes the viewer. */
public class ImageViewerActivity extends BaseActivity {

    private static final String EXTRA_IMAGES = "images";

    /**
     * Builds an intent for a single picture. The screen reads a string list under images, so a
     * longer list put there gets paging.
     */
    public static Intent createIntent(Context context, String image) {
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        return intent;
    }

    private ArrayList<String> images;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_viewer);
        // A missing extra becomes an empty list, so the pager has no pages and the counter stays
        // hidden.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        indexView = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the PhotoView itself, which is why instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                // The view is added to the container before being returned, since the pager
                // expects instantiateItem to add its page.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide is tied to this activity, so loads stop with it. The photo fills the page
                // because of the MATCH_PARENT sizes above.
                Glide.with(ImageViewerActivity.this).load(images.get(position)).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the first page, so its index is shown here. Example: 3
        // images show 1/3.
        showIndex(0);
    }

    private void showIndex(int position) {
        // One picture hides the counter. With an empty list the text 1/0 is set but never visible.
        indexView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        indexView.setText((position + 1) + "/" + images.size());
    }
}
