/*
 * Package-private view side of the goods contract: show and hide, an initData call taking four
 * strings and a team id, product and team id arrays, and a number setter with a star flag and
 * target.
 */
package com.zaltenex.edu.module.goods.view;

import com.zaltenex.ghost.pattern.mvp.IView;

interface GoodsContract$View extends IView<GoodsContract$Presenter> {

    void showView();

    void hideView();

    void initData(String avatarUrl,
                  String name,
                  String department,
                  String schoolName,
                  long teamId);

    void setProducts(long[] products);

    void setTeams(long[] teams);

    void setNumber(boolean isStar, String starNumber, int targetNum);
}
