/*
 * Declares the camera presenter, bound to CameraContract$View through IPresenter; it binds remote
 * video to a ThunderPlayerView or SurfaceView by uid, shows video, and stops or queries remote
 * streams per uid.
 */
package com.zaltenex.edu.app.camera.view;

import android.view.SurfaceView;

import com.zaltenex.ghost.pattern.mvp.IPresenter;
import com.thunder.livesdk.video.ThunderPlayerView;

public interface CameraContract$Presenter extends IPresenter<CameraContract$View> {
        void setRemoteVideoView(ThunderPlayerView mTextureView,SurfaceView rtcVideoView,long uid);
        void showVideo();

        boolean isYYLive();

        void stopRemoteVideoStream(long uid, boolean stop);

    boolean isRemoteStreamByUid(long uid);

    void setTargetUid(long uid);
    }
