/*
 * Shows the signed-in user's stored announcements in a list, and tapping one marks it read and
 * opens it in a detail screen. onCreate binds the views with ButterKnife and then calls
 * loadAnnounces. loadAnnounces reads the list from AnnounceStorage by user id and either attaches
 * an adapter or shows the error page. onItemClick indexes into the same announces list the adapter
 * was built from, so list positions line up. It saves the read flag through the DAO, posts an
 * ON_READ_ANNOUNCE event and starts AnnounceDetailActivity. When that screen returns,
 * onActivityResult asks the adapter to redraw so the read state shows.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.adapter.AnnounceAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.storage.AnnounceStorage;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 公告列表
 */
public class AnnounceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.notification_list)
    ListView notification_list;
    @BindView(R.id.tv_arrow_title)
    TextView tv_arrow_title;
    @BindView(R.id.tv_middle_title)
    TextView tv_middle_title;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Assigned only when loadAnnounces finds at least one announcement.
     */
    private AnnounceAdapter adapter;

    /**
     * Shared by the adapter and onItemClick, where the clicked position is used directly as an
     * index into it.
     */
    private List<Announce> announces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce);
        ButterKnife.bind(this);
        tv_middle_title.setText("公告");
        tv_arrow_title.setOnClickListener(this);
        // Views must already be bound here, because loadAnnounces writes to either
        // notification_list or mErrorPage.
        loadAnnounces();
        notification_list.setOnItemClickListener(this);
    }

    private void loadAnnounces() {

        // The user id is unwrapped to a long and boxed again as Long for the storage lookup.
        announces = AnnounceStorage.getInstance().getAnnouncesByUserId(Long.valueOf(UserHelper.getUserId(this).longValue()));
        if (announces != null && announces.size() > 0) {
            adapter = new AnnounceAdapter(announces);
            notification_list.setAdapter(adapter);
        } else {
            // A null or empty result leaves the list with no adapter and shows the common
            // no-content message instead.
            mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
        }
    }

    /**
     * 打开公告详情
     */
    private void openDetail(Announce bean) {
        Intent notification_detail = new Intent(this, AnnounceDetailActivity.class);
        notification_detail.putExtra("title", bean.getTitle());
        // The push time goes into a Date as milliseconds and is formatted in the default locale's
        // date-time style, so the detail screen only displays a ready string.
        notification_detail.putExtra("pushtime", SimpleDateFormat.getDateTimeInstance().format(new Date(bean.getPush_time())));
        notification_detail.putExtra("content", bean.getContent());
        // Request code 1; onActivityResult refreshes on any return without checking the request or
        // result code.
        startActivityForResult(notification_detail,
                1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // refresh ui
        adapter.notifyDataSetChanged();
        // Delegates to the base class after the list has been redrawn.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_arrow_title) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Announce bean = announces.get(position);
        // A null flag counts as unread, so the update and event happen on the first tap only;
        // later taps find true and go straight to openDetail.
        if (bean.getIs_read() == null || bean.getIs_read() == false) {
            bean.setIs_read(true);
            // Persists the changed flag so it survives reloading from storage.
            TikuApp.getDbProxy().getAnnounceDao().update(bean);
            // Notifies EventBus subscribers that an announcement was read; the event carries only
            // its type.
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_READ_ANNOUNCE));
        }
        openDetail(bean);
        // Tracking runs after the row has been handled, for every tap.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


}
