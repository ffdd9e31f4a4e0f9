/*
 * Binds NewGiftShareContentView's views with ButterKnife: the constructor looks up each view by id
 * in the given source and stores it in the matching field, and unbind clears the same fields.
 * ButterKnife.bind(this) in the view's constructor creates this binder, so the view's fields hold
 * views only from that call until unbind.
 */
package com.lorlanex.android.tiku.newgift;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.PriceView;

public class NewGiftShareContentView_ViewBinding implements Unbinder {
    /**
     * The bound view; unbind nulls it so a second unbind can be detected.
     */
    private NewGiftShareContentView target;

    /**
     * Assigns straight to the view's package-private fields, which works because both classes
     * share a package.
     */
    public NewGiftShareContentView_ViewBinding(NewGiftShareContentView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, naming the quoted field in the message; a layout lacking any of these ids
        // therefore fails at bind time.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
        target.mConstraintLayoutExamid = Utils.findRequiredViewAsType(source, R.id.constraint_layout_examid, "field 'mConstraintLayoutExamid'", ConstraintLayout.class);
        target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
        target.mIvIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'mIvIcon1'", ImageView.class);
        target.mIvIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'mIvIcon2'", ImageView.class);
        target.mTvInstro = Utils.findRequiredViewAsType(source, R.id.tv_instro, "field 'mTvInstro'", TextView.class);
        target.mLlAdvantage = Utils.findRequiredViewAsType(source, R.id.ll_advantage, "field 'mLlAdvantage'", LinearLayout.class);
        target.mConstraintLayoutTop = Utils.findRequiredViewAsType(source, R.id.constraint_layout_top, "field 'mConstraintLayoutTop'", ConstraintLayout.class);
        target.mTvOrginalPriceLabel = Utils.findRequiredViewAsType(source, R.id.tv_orginal_price_label, "field 'mTvOrginalPriceLabel'", TextView.class);
        target.mPriceViewTopDelete = Utils.findRequiredViewAsType(source, R.id.price_view_top_delete, "field 'mPriceViewTopDelete'", PriceView.class);
        target.mTvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'mTvBottomText'", TextView.class);
        target.mIvCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mIvCode'", CircleImageView.class);
        target.mConstraintLayoutBottom = Utils.findRequiredViewAsType(source, R.id.constraint_layout_bottom, "field 'mConstraintLayoutBottom'", ConstraintLayout.class);
        // Views of both layouts are bound together, so the inflated layout must contain the
        // standard and the custom ids alike.
        target.mIvAvatarCustom = Utils.findRequiredViewAsType(source, R.id.iv_avatar_custom, "field 'mIvAvatarCustom'", CircleImageView.class);
        target.mTvUsernameCustom = Utils.findRequiredViewAsType(source, R.id.tv_username_custom, "field 'mTvUsernameCustom'", TextView.class);
        target.mTvOrginalPriceLabelCustom = Utils.findRequiredViewAsType(source, R.id.tv_orginal_price_label_custom, "field 'mTvOrginalPriceLabelCustom'", TextView.class);
        target.mPriceViewTopDeleteCustom = Utils.findRequiredViewAsType(source, R.id.price_view_top_delete_custom, "field 'mPriceViewTopDeleteCustom'", PriceView.class);
        target.mTvBottomTextCustom = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text_custom, "field 'mTvBottomTextCustom'", TextView.class);
        target.mTvSecondCatoryName = Utils.findRequiredViewAsType(source, R.id.tv_second_category_name, "field 'mTvSecondCatoryName'", TextView.class);
        target.mIvCodeCustom = Utils.findRequiredViewAsType(source, R.id.iv_code_custom, "field 'mIvCodeCustom'", CircleImageView.class);
        target.mConstraintLayoutBottomCustom = Utils.findRequiredViewAsType(source, R.id.constraint_layout_bottom_custom, "field 'mConstraintLayoutBottomCustom'", ConstraintLayout.class);
        target.mLayoutCustom = Utils.findRequiredViewAsType(source, R.id.layout_custom, "field 'mLayoutCustom'", ConstraintLayout.class);
        target.mLayoutStandard = Utils.findRequiredViewAsType(source, R.id.layout_standard, "field 'mLayoutStandard'", ConstraintLayout.class);
        target.mIvBgCustom = Utils.findRequiredViewAsType(source, R.id.iv_bg_custom, "field 'mIvBgCustom'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing this.target, so its fields can still be
        // reset after the binder lets go of the view.
        NewGiftShareContentView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field; code in the view that runs afterwards, such as the null check
        // in setLayoutBackgroud, must expect null.
        target.mIvAvatar = null;
        target.mTvUsername = null;
        target.mConstraintLayoutExamid = null;
        target.mTvCourseName = null;
        target.mIvIcon1 = null;
        target.mIvIcon2 = null;
        target.mTvInstro = null;
        target.mLlAdvantage = null;
        target.mConstraintLayoutTop = null;
        target.mTvOrginalPriceLabel = null;
        target.mPriceViewTopDelete = null;
        target.mTvBottomText = null;
        target.mIvCode = null;
        target.mConstraintLayoutBottom = null;
        target.mIvAvatarCustom = null;
        target.mTvUsernameCustom = null;
        target.mTvOrginalPriceLabelCustom = null;
        target.mPriceViewTopDeleteCustom = null;
        target.mTvBottomTextCustom = null;
        target.mTvSecondCatoryName = null;
        target.mIvCodeCustom = null;
        target.mConstraintLayoutBottomCustom = null;
        target.mLayoutCustom = null;
        target.mLayoutStandard = null;
        target.mIvBgCustom = null;
    }
}
