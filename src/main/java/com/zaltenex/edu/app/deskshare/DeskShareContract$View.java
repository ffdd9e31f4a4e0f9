/*
 * Declares the desk-share view: it reports screen orientation, begins with a flag for self-given
 * permission, and ends.
 */
package com.zaltenex.edu.app.deskshare;

import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface DeskShareContract$View extends IView<DeskShareContract$Presenter> {
    ScreenOrientation getScreenOrientation();

    void beginApp(boolean selfGivePermission);

    void endApp();
}
