/*
 * Package-private view side of the mic-control contract; it shows or hides a countdown.
 */
package com.zaltenex.edu.module.miccontrol.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface MicControlContract$View extends IView<MicControlContract$Presenter> {

    void showCountdown();

    void hideCountdown();
}
