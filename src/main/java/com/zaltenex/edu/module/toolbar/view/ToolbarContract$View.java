/*
 * Toolbar view contract: it receives signal level, video quality level and courseware visibility.
 * It can also be told to show quality.
 */
package com.zaltenex.edu.module.toolbar.view;

import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.pattern.mvp.IView;

interface ToolbarContract$View extends IView<ToolbarContract$Presenter> {

    void updateSignal(SignalLevel signalLevel);
    void updateQuality(QualityLevel qualityLevel);
    void updateCourseware(boolean show);
    void showQuality();
}
