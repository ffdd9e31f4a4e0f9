package com.lorlanex.android.tiku.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.UnReadMsgRes;
import com.edu24lib.common.widget.tabLayout.TabLayout;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.yy.android.educommon.log.YLog;

public class MessageCenterActivity extends BaseActivity implements MessageCenterContract.View {
    private TabLayout tabLayout;
    private MessageCenterPresenter presenter;

    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("hqwx.service.action.CHECK_UNREAD_MSG".equals(intent.getAction())) {
                UnReadMsgRes.DataBean dataBean = (UnReadMsgRes.DataBean) intent.getSerializableExtra("extra_unread_data");
                if (dataBean != null) {
                    onCheckUserNewMsgSuccess(dataBean);
                }
            }
        }
    };

    public static void start(Context context) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/messageCenter");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);
        tabLayout = ((TabLayout) findViewById(R.id.tab_layout));

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        MessageTabView.Builder builder = new MessageTabView.Builder(this);
        builder.setIcon(R.mipmap.tab_notify);
        builder.setText("通知");
        tab.setCustomView(builder.build());

        tab = tabLayout.getTabAt(1);
        builder = new MessageTabView.Builder(this);
        builder.setIcon(R.mipmap.tab_coupon);
        builder.setText("优惠");
        tab.setCustomView(builder.build());

        viewPager.addOnPageChangeListener(pageChangeListener);


        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, new IntentFilter("hqwx.service.action.CHECK_UNREAD_MSG"));
        presenter = new MessageCenterPresenter(this, DataApiFactory.getInstance().getMessageApi());
        presenter.checkUserNewMsg(UserHelper.getUserId().intValue(), UserHelper.getAuthorization(), 1, 2);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        int currentPage = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            StatAgent.onEvent(MessageCenterActivity.this.getApplicationContext(), "My_Message_clickClassifyMessage");
            //通知上一个页面刷新未读数目
            MessageFragment preFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + currentPage);
            preFragment.markSelectedAsRead();
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void onCheckUserNewMsgSuccess(UnReadMsgRes.DataBean data) {
        if (data.total > 0 && data.unread != null && data.unread.size() > 0) {
            for (int i = 0; i < 2; i++) {
                int currentType = i + 1;
                if (data.unread.containsKey(currentType)) {
                    setTabBadge(i, data.unread.get(currentType));
                } else {
                    clearTabBadge(i);
                }
            }
        } else {
            //没有数据直接clear
            clearTabBadge(0);
            clearTabBadge(1);
        }
    }

    @Override
    public void onCheckUserNewMsgFailure(Throwable e) {
        YLog.error(this, e);
    }

    @Override
    public void setPresenter(MessageCenterContract.Presenter presenter) {

    }

    public void setTabBadge(int pos, int badgeCount) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        ((MessageTabView) tab.getCustomView()).setBadgeCount(badgeCount);
    }

    public void clearTabBadge(int pos) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        ((MessageTabView) tab.getCustomView()).hideBadge();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    static class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MessageFragment.newInstance(1);
                case 1:
                    return MessageFragment.newInstance(2);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "通知";
                case 1:
                    return "优惠";
                default:
                    return "通知";
            }
        }
    }

}
