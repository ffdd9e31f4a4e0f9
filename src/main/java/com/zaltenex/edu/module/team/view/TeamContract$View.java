/*
 * Team view contract: it reports whether it is showing, shows or dismisses a TeamInfo, and takes
 * screen orientation changes.
 */
package com.zaltenex.edu.module.team.view;

import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.interactive.TeamInfo;

interface TeamContract$View extends IView<TeamContract$Presenter> {
    boolean isShow();

    void showTeam(TeamInfo teamInfo);

    void dismissTeam();

    void setScreenOrientation(ScreenOrientation orientation);
}
