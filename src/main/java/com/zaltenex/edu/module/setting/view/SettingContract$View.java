/*
 * View side of the setting contract: mic and camera each get four state setters (open, closed, no
 * teacher permission, no app permission), followed by setters for camera type and video quality
 * level.
 */
package com.zaltenex.edu.module.setting.view;

import com.zaltenex.edu.component.camera.model.CameraType;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface SettingContract$View extends IView<SettingContract$Presenter> {

    void showView();

    void setMicOpen();

    void setMicClose();

    void setMicNoTeacherPermission();

    void setMicNoAppPermission();

    void setCamOpen();

    void setCamClose();

    void setCamNoTeacherPermission();

    void setCamNoAppPermission();

    void setCameraType(CameraType type);

    void setVideoQuality(QualityLevel level);
}
