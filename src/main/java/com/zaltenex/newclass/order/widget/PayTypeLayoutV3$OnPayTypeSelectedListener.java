/*
 * Pay type selection callbacks with one method per payment option; none of them takes arguments.
 */
package com.zaltenex.newclass.order.widget;

public interface PayTypeLayoutV3$OnPayTypeSelectedListener {
    void onWeChatPaySelected();

    void onAliPaySelected();

    void onStudyCardPaySelected();

    void onJDPaySelected();

    void onFenQiLePaySelected();

    void onHBFQPaySelected();
}
