/*
 * Wires a VideoPlayerActivity's view fields to the views in its inflated layout, and later lets go
 * of them. The constructor looks up each required id under the given root view and casts it to the
 * field's type, so a missing id or a wrong view type fails at once instead of leaving a null
 * field. unbind may be called only once; it nulls each field the constructor set, so the activity
 * no longer holds the views.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  /**
   * source is the root the ids are searched under. Each lookup's description string names the
   * field in the error raised when that id is absent.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mIjkVideoView = Utils.findRequiredViewAsType(source, R.id.vv_videoview, "field 'mIjkVideoView'", VideoView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mRlDurationContainer = Utils.findRequiredViewAsType(source, R.id.rl_duration_container, "field 'mRlDurationContainer'", RelativeLayout.class);
    target.mIvDurationArrow = Utils.findRequiredViewAsType(source, R.id.iv_duration_arrow, "field 'mIvDurationArrow'", ImageView.class);
    target.mTvAdvanceTime = Utils.findRequiredViewAsType(source, R.id.tv_advanve_time, "field 'mTvAdvanceTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.rl_loading_container = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'rl_loading_container'", RelativeLayout.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the instance field can be cleared before the views are
    // released.
    VideoPlayerActivity target = this.target;
    // A second call finds target already null and throws, which enforces the single-unbind rule.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same sixteen fields the constructor assigned, so a field added to one list must
    // also be added to the other.
    target.mIjkVideoView = null;
    target.mRlContainer = null;
    target.mRlTop = null;
    target.mRlBottom = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvPlay = null;
    target.mTvCurrentTime = null;
    target.mTvSurplusTime = null;
    target.mSeekBar = null;
    target.mRlDurationContainer = null;
    target.mIvDurationArrow = null;
    target.mTvAdvanceTime = null;
    target.mTvTotalTime = null;
    target.rl_loading_container = null;
    target.iv_play_icon = null;
  }
}
