/* Stand-in for the maker's WeChat-sales module (com.lorlanex.android.wechatsale), not served: the view the presenter answers. */
package com.lorlanex.android.wechatsale.presenter;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.lorlanex.android.platform.mvp.MvpView;

public interface IWechatSaleMVPView extends MvpView {

    void onGetWechatSaleSuccess(WechatSaleBean wechatSaleBean);

    void onGetWechatSaleFailed(boolean fromBind, Throwable error);

    void onBindCourseAssistSuccess(BindWechatSaleRes.BindWechatSaleBean bean, int code);
}
