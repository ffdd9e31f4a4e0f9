/*
 * Declares the address view, which only shows or hides itself.
 */
package com.zaltenex.edu.module.address.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface AddressContract$View extends IView<AddressContract$Presenter> {
        void showView();

        void hideView();
    }
