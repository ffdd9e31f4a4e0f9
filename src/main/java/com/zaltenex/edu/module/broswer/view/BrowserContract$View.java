/*
 * Declares the browser view, whose one method asks for confirmation before opening a URL.
 */
package com.zaltenex.edu.module.broswer.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface BrowserContract$View extends IView<BrowserContract$Presenter> {
        void confirmOpenUrl(String url);
    }
