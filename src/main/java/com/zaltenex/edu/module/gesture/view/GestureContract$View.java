/*
 * Package-private view side of the gesture contract: switch between volume and brightness, set an
 * int progress, show or hide the seek bar.
 */
package com.zaltenex.edu.module.gesture.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface GestureContract$View extends IView<GestureContract$Presenter> {

    void switchToVolume();

    void switchToBrightness();

    void setProgress(int progress);

    void showSeekBarView();

    void hideSeekBarView();
}
