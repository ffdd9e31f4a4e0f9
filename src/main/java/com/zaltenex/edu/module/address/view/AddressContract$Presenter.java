/*
 * Declares the package-private address presenter, whose one method closes the view.
 */
package com.zaltenex.edu.module.address.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

interface AddressContract$Presenter extends IPresenter<AddressContract$View> {
        void closeView();
    }
