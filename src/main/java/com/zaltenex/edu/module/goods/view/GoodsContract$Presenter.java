/*
 * Presenter side of the goods contract, declaring one no-argument updateNumber call.
 */
package com.zaltenex.edu.module.goods.view;

import com.zaltenex.ghost.pattern.mvp.IPresenter;

public interface GoodsContract$Presenter extends IPresenter<GoodsContract$View> {

    void updateNumber();
}
