/*
 * Declares the camera view the presenter drives: app begin and end, showing or stopping video per
 * uid, volume, playback state, video size, holder, name, timer text, stream-stop flag and reset.
 */
package com.zaltenex.edu.app.camera.view;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface CameraContract$View extends IView<CameraContract$Presenter> {

    void updateVolume(int volume);

    void showVideo(long uid);

    void stopVideo(long uid);

    ScreenOrientation getScreenOrientation();

    AppSlot getAppSlot();

    void beginApp();

    void endApp();

    void setName(String targetName);

    void clearVideoView();

    void setHolder(int holder);

    void onVideoSizeChange(int videoWidth, int videoHeight);

    void updatePlaying(boolean isPlaying);

    void setTime(String time);

    void setStopStream(boolean stopStream);

    void onReset();
    }
