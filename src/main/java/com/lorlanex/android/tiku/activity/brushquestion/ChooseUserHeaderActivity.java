/*
 * Lets the signed-in user change their nickname and avatar. The avatar is picked from twelve local
 * images shown in a four-column grid, with the current face shown as a preview. A grid tap records
 * selectedHeaderIndex and re-renders the grid. Submitting validates the nickname length, maps the
 * chosen index to a remote image URL (or falls back to the current face), and sends both to the
 * account repository. On success the user is saved locally, a refresh event is posted and the
 * screen closes.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.ChooseUserHeaderBean;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ChooseUserHeaderActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickEdit;
    private ChooseHeaderRecycleViewAdapter headerAdapter;
    /**
     * Holds the twelve local avatar beans. The adapter marks them selected in place.
     */
    private List<ChooseUserHeaderBean> headerBeans = new ArrayList<>();
    /**
     * -1 means no grid pick yet. Otherwise it holds the tapped position 0–11, which submitUserInfo
     * turns into a remote file number.
     */
    private int selectedHeaderIndex = -1;
    private ImageView userAvatarView;

    /**
     * Builds names from the resource prefix plus 0 to 11; getMipmapId later resolves each name as
     * a mipmap. This must run after initViews, because it uses the adapter created there.
     */
    private void loadLocalHeaders() {
        for (int i = 0; i < 12; i++) {
            ChooseUserHeaderBean bean = new ChooseUserHeaderBean();
            bean.headerUrl = getResources().getString(R.string.prefix_of_local_user_header_png_string)+i;
            headerBeans.add(bean);
        }
        headerAdapter.setData(headerBeans);
        headerAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        View backTitle = findViewById(R.id.tv_arrow_title);
        TextView midTitle = (TextView) findViewById(R.id.tv_middle_title);
        TextView rightTitle = (TextView) findViewById(R.id.btn_title_right);
        userAvatarView = (ImageView) findViewById(R.id.choose_user_img);
        nickEdit = (EditText) findViewById(R.id.choose_header_set_nick_edit);

        RecyclerView headerRecyclerView = (RecyclerView) findViewById(R.id.choose_header_list_recycle_view);
        // Four columns of twelve items give three rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4 );
        layoutManager.setAutoMeasureEnabled(true);
        headerRecyclerView.setLayoutManager(layoutManager);
        headerRecyclerView.addItemDecoration(new GridDividerDecoration(this));
        headerAdapter = new ChooseHeaderRecycleViewAdapter(this
        );
        headerRecyclerView.setAdapter(headerAdapter);


        midTitle.setText(getString(R.string.choose_header_middle_title_notice));
        rightTitle.setText(getString(R.string.choose_header_right_title_notice));

        backTitle.setOnClickListener(this);
        midTitle.setOnClickListener(this);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);

        // While the field has focus, its hint is stashed in the view tag and cleared. On losing
        // focus the hint is restored from that tag.
        nickEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                switch (v.getId()) {
                    case R.id.choose_header_set_nick_edit:
                        if (hasFocus) {
                            editText.setTag(editText.getHint().toString());
                            editText.setHint("");
                        } else {
                            editText.setHint(v.getTag().toString());
                        }
                        break;
                }
            }
        });

        // With no stored user the method returns early. The listeners above are already attached,
        // but no nickname or avatar is pre-filled.
        User user = UserHelper.getUser(getApplicationContext());
        if (user == null) {
            return;
        }
        nickEdit.setText(user.getNickName());
        // Loads the current face URL into the preview, showing the default rank image until it
        // arrives.
        DrawableRequestBuilder<String> requestBuilder = Glide.with(getApplicationContext())
                .load(user.getFace());
        requestBuilder.placeholder(R.mipmap.icon_brush_rank_user_default_img);
        requestBuilder.into(userAvatarView);

    }

    /**
     * Validates the nickname, resolves the avatar URL, and sends both to the account repository.
     * The local user is updated only after the server reports success.
     */
    private void submitUserInfo() {
        String nickName = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort(getApplicationContext(), "昵称不能为空");
            return;
        }
        // Both limits must hold. For example, "张三abc" has a byte length of 2×2+3 = 7 and 2 Chinese
        // characters, so it passes.
        if (getByteLength(nickName) <= 16 && countChineseChars(nickName) <= 8) {

        } else {
            ToastUtils.showShort(getApplicationContext(), "昵称不能超过8个汉字或16个字符");
            return;
        }

        final String prefixHeaderUrl = getString(R.string.prefix_of_net_user_header_url_string);
        final String headerUrl;
        // With no grid pick, the current face is resubmitted, so a user can change only their
        // nickname. If there is no face either, the submit stops with a toast.
        if (selectedHeaderIndex == -1) {
            User user = UserHelper.getUser(getApplicationContext());
            if (user != null && !TextUtils.isEmpty(user.getFace())) {
                headerUrl = user.getFace();
            } else {
                ToastUtils.showShort(getApplicationContext(), "请选择一个用户头像");
                return;
            }
        } else {
            // remote header files are numbered 01-06 and 11-16
            int index = selectedHeaderIndex + 1;
            // For example, position 8 gives index 9, which takes the else branch and becomes 13,
            // so the URL ends in "13.png". Position 2 gives index 3 and ends in "03.png".
            if (index < 7) {
                headerUrl = prefixHeaderUrl + "0" + index + ".png";
            } else {
                int otherIndex = index + 4;
                headerUrl = prefixHeaderUrl + otherIndex + ".png";
            }
        }

        final User user = UserHelper.getUser(this);
        // subscribeOn(io) is the first one, so the network call runs on io. The later
        // subscribeOn(mainThread) moves only the doOnSubscribe loading fragment onto the main
        // thread. observeOn delivers the callbacks on the main thread.
        compositeSubscription.add(AccountRepoFactory.getInstance().getAccountRepo()
                .updateUserHeader(user.getId(), user.getPassport(), headerUrl)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingFragment(BaseFullLoadingFragment.class);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {
                        // The loading is hidden in both onCompleted and onError, so it closes on
                        // either outcome.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(UserResponseRes userResponseRes) {
                        // A null response does nothing. A response that is not successful shows
                        // the server's message and code and keeps the screen open.
                        if (userResponseRes != null) {
                            if (userResponseRes.isSuccessful()) {
                                // The local copy gets the same URL and nickname that were sent. It
                                // is then persisted, and ON_FRESH_USER_HEADER tells other screens
                                // to refresh before this one closes.
                                user.setFace(headerUrl);
                                user.setNickName(nickName);
                                UserHelper.saveUser(getApplicationContext(), user);
                                ToastUtils.showShort(getApplicationContext(), "用户信息修改成功");
                                CommonMessage commonMessage = new CommonMessage(CommonMessage.Type.ON_FRESH_USER_HEADER);
                                EventBus.getDefault().post(commonMessage);
                                finish();
                            } else {
                                ToastUtils.showShort(ChooseUserHeaderActivity.this, userResponseRes.rMsg + "（错误代码：" + userResponseRes.rCode + "）");
                            }
                        }
                    }
                }));

    }


    /**
     * Counts every character in the range U+4E00–U+9FA5 by repeated find, one match per character.
     */
    private int countChineseChars(String toBeCountString) {
        String pattern = "[\u4e00-\u9fa5]";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(toBeCountString);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * Resolves a name from the bean list to a mipmap id in this package. Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    public int getMipmapId(String picName){
        Context ctx=getBaseContext();
        int resId=getResources().getIdentifier(picName, "mipmap", ctx.getPackageName());
        return resId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The middle title also registers this listener but matches no case, so a tap on it only
        // reaches the tracking call.
        switch (v.getId()) {
            case R.id.btn_title_right:
                submitUserInfo();
                break;
            case R.id.tv_arrow_title:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_user_header);
        initViews();
        loadLocalHeaders();
    }

    /**
     * Launches with request code 1, so the caller can tell the result apart in onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChooseUserHeaderActivity.class);
        activity.startActivityForResult(intent, 1);
    }


    /**
     * Binds each bean to an image cell. The selection lives in the beans' isSelected flags, and
     * the activity's selectedHeaderIndex mirrors it.
     */
    private class ChooseHeaderRecycleViewAdapter extends AbstractBaseRecycleViewAdapter<ChooseUserHeaderBean> {

        public ChooseHeaderRecycleViewAdapter(Context context) {
            super(context);
        }

        private View createItemView(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = createItemView(parent, R.layout.item_chooose_header_list);
            return new ChooseUserHeaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChooseUserHeaderViewHolder chooseUserHeaderViewHolder = (ChooseUserHeaderViewHolder) holder;
            final ChooseUserHeaderBean bean = dataList.get(position);
            // The selected flag drives the view's selected drawable state, and it is reset
            // explicitly because holders are recycled.
            if (bean.isSelected) {
                chooseUserHeaderViewHolder.avatarView.setSelected(true);
            } else {
                chooseUserHeaderViewHolder.avatarView.setSelected(false);
            }
            chooseUserHeaderViewHolder.avatarView.setImageResource(getMipmapId(bean.headerUrl));
            chooseUserHeaderViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clears every other flag, records the index for submit, shows the pick in the
                    // preview, and then rebinds all cells so only the new one appears selected.
                    selectItem(position);
                    selectedHeaderIndex = position;
                    userAvatarView.setImageResource(getMipmapId(bean.headerUrl));
                    headerAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Leaves exactly one bean selected when the position is in range. A position outside the
         * list clears all of them.
         */
        public void selectItem(int position) {
            for (int i = 0; i < dataList.size(); i++) {
                ChooseUserHeaderBean bean = dataList.get(i);
                if (i != position) {
                    bean.isSelected = false;
                } else {
                    bean.isSelected = true;
                }
            }
        }

        public class ChooseUserHeaderViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatarView;

            public ChooseUserHeaderViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.item_header_image);
            }
        }
    }

    /**
     * Replaces each character outside 0x00–0xFF with two asterisks, so such characters count as 2
     * and Latin-1 characters count as 1. For example, "ab张" becomes "ab**", with a length of 4.
     */
    public int getByteLength(String text) {
        return text.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * Pads every cell by 6dp on each side, so neighbouring cells sit 12dp apart and the edges keep
     * 6dp.
     */
    private static class GridDividerDecoration extends RecyclerView.ItemDecoration {
        private int padding;

        public GridDividerDecoration(Context context) {
            padding = DpUtils.dp2px(context, 6);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(padding, padding, padding, padding);
        }
    }
}
