/*
 * Package-private view side of the tab-bar contract: it selects the current PortraitPage, toggles
 * a fail view, sets the online count, unread markers and teacher info visibility, and enables
 * consultation from two flags.
 */
package com.zaltenex.edu.module.tabbar.view;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;
import com.zaltenex.ghost.pattern.mvp.IView;

interface TabBarContract$View extends IView<TabBarContract$Presenter> {

    void setCurrentPage(PortraitPage page);

    void setFailView(boolean show);

    void setOnlineCount(int onlineCount);

    void setConsultationUnread(boolean showNoteStatus);

    void setDiscussUnread(boolean showUnreadStatus);

    void setTeacherInfoVisible(boolean visible);

    void setConsultationEnable(boolean webcastConsultationEnable, boolean latencySortOpen);
}
