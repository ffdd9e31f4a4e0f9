/* Stand-in for the maker's WeChat-sales module (com.lorlanex.android.wechatsale), not served: the WeChat contact card. */
package com.lorlanex.android.wechatsale.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.service.AppRouter;

public class WechatSaleCountDownLayout extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final Button addButton;

    public WechatSaleCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        addButton = new Button(context);
        addView(titleView);
        addView(subtitleView);
        addView(addButton);
    }

    public void bind(final WechatSaleBean bean, final String belongPage) {
        if (bean.isWechatGroup()) {
            titleView.setText(bean.getSecondCategoryName() + "班级群");
            subtitleView.setText("同学都已加入班级群，你也快来");
            addButton.setText("立即加入");
        } else if (bean.isOfficiaAccount()) {
            titleView.setText(bean.getName());
            subtitleView.setText("关注公众号，掌握更多备考资讯");
            addButton.setText("立即获取");
        } else {
            titleView.setText(bean.getSecondCategoryName() + "专属课程顾问");
            subtitleView.setText("添加微信，掌握更多备考资讯");
            addButton.setText("立即添加");
        }
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    AppRouter.openWechatSale(activity, bean.getJsonString(), belongPage, false);
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
