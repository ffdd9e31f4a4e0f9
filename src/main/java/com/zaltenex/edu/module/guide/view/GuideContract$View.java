/*
 * View side of the guide contract, with one method that shows a guide for a GuideType.
 */
package com.zaltenex.edu.module.guide.view;

import com.zaltenex.edu.module.guide.model.GuideType;
import com.zaltenex.ghost.pattern.mvp.IView;

public interface GuideContract$View extends IView<GuideContract$Presenter> {

    void showGuide(GuideType type);
}
