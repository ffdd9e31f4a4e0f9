/*
 * Binds an ItemNoDataAndExceptionModel into a LoadingDataStatusView, showing an error, empty or
 * loading state according to the model's status code. The model is stored as the status view's tag
 * on every bind. A click listener created on the first error bind reads that tag when tapped, so a
 * recycled holder acts on the model most recently bound rather than the one present when the
 * listener was made.
 */
package com.lorlanex.android.tiku.base.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemNoDataAndExceptionViewHolder extends BaseViewHolder<ItemNoDataAndExceptionModel> {

    private LoadingDataStatusView statusView;
    private final View noDataView;
    private View.OnClickListener clickListener;

    public ItemNoDataAndExceptionViewHolder(View itemView) {
        super(itemView);
        statusView = itemView.findViewById(R.id.data_status_layout);
        Log.e("TAG", "ItemNoDataAndExceptionViewHolder ItemNoDataAndExceptionViewHolder:");
        // Looked up inside the status view and may be null, so each branch below checks it before
        // attaching or clearing a click handler.
        noDataView = statusView.findViewById(R.id.rl_no_data);
        ProgressBar progressBar = statusView.findViewById(R.id.loading_progress_bar);
    }

    @Override
    public void bindData(Context context, ItemNoDataAndExceptionModel model, int position) {
        statusView.setTag(model);
        // Status 2 is error, 1 is empty and 3 is loading; any other value leaves the view showing
        // whatever the previous bind set.
        switch (model.status){
            // 异常
            case 2: {
                int drawableRes = model.iconRes;
                // An icon id of zero or below counts as unset and falls back to the shared
                // default, and an empty message likewise uses the default text.
                if (drawableRes <= 0) {
                    drawableRes = ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getIconRes();
                }
                String message = !TextUtils.isEmpty(model.message) ? model.message : ItemDataExceptionModel.DefaultItemExceptionResource.ERROR.getMessage();
                statusView.showStatus(drawableRes, message);
                if (noDataView != null) {
                    // Created once per holder and reused on later binds, since it reads the model
                    // from the tag instead of capturing it.
                    if (clickListener == null) {
                        clickListener = new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                Log.e("TAG", "ItemNoDataAndExceptionViewHolder onClick:");
                                if (statusView.getTag() != null && statusView.getTag() instanceof ItemNoDataAndExceptionModel) {
                                    ItemNoDataAndExceptionModel model1 = (ItemNoDataAndExceptionModel) statusView.getTag();
                                    if (model1 != null) {
                                        // When the model's loading flag is set, the spinner is
                                        // shown before the retry listener runs.
                                        if (model1.isLoading()) {
                                            statusView.showLoading();
                                        }
                                        if (model1.getRetryListener() != null) {
                                            model1.getRetryListener().onClick(v);
                                        }
                                    }
                                } else {
                                    // A tag that is missing or of another type just hides the
                                    // status view.
                                    statusView.hide();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        };
                    }
                    noDataView.setOnClickListener(clickListener);
                }
            }
            break;
            // 空数据
            case 1: {
                int drawableRes = model.iconRes;
                if (drawableRes <= 0) {
                    drawableRes = ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getIconRes();
                }
                String message = !TextUtils.isEmpty(model.message) ? model.message : ItemDataExceptionModel.DefaultItemExceptionResource.EMPTY.getMessage();
                statusView.showStatus(drawableRes, message);
                if (noDataView != null) {
                    // The empty state is not tappable, so a listener left from an earlier error
                    // bind is cleared.
                    noDataView.setOnClickListener(null);
                }
            }
            break;
            // 加载中
            case 3:{
                statusView.showLoading();
            }
            break;
        }
    }

}
