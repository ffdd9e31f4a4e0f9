/*
 * View side of the signal contract, with one call that displays a SignalLevel.
 */
package com.zaltenex.edu.module.signal.view;

import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface SignalContract$View extends IView<SignalContract$Presenter> {

    void updateLevel(SignalLevel level);
}
