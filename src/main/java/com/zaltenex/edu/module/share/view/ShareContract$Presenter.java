/*
 * Presenter side of the share contract; getShareData returns an RxJava Observable of ShareData for
 * a given ShareType, so callers subscribe to receive it.
 */
package com.zaltenex.edu.module.share.view;

import com.zaltenex.edu.component.share.ShareData;
import com.zaltenex.edu.component.share.ShareType;
import com.zaltenex.ghost.pattern.mvp.IPresenter;

import rx.Observable;

public interface ShareContract$Presenter extends IPresenter<ShareContract$View> {

    Observable<ShareData> getShareData(ShareType type);
}
