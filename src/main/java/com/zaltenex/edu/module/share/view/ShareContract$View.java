/*
 * Package-private view side of the share contract, declaring only showView.
 */
package com.zaltenex.edu.module.share.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface ShareContract$View extends IView<ShareContract$Presenter> {

    void showView();
}
