/*
 * Renders the analysis section of a question: a text explanation, an image grid, a video entry, an
 * audio player, knowledge-point tags and an optional banner ad. One of the two setModel overloads
 * supplies a topic and a wrapper, and copies the media lists and the question id into fields. The
 * show steps and the click handlers read those fields later. Knowledge points are rendered at
 * once, or, when the wrapper has none, handed to a KnowledgesProxy that holds this layout and can
 * call showKnowledges later. The view registers on the default EventBus when built and unregisters
 * on detach; it handles popup-close and stop-audio messages and posts messages when the popup
 * opens or closes and when video access is locked.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.SuperGridView;
import com.lorlanex.android.tiku.common.ui.floating.FloatingKnowledgePointDialogView;
import com.lorlanex.android.tiku.common.ui.floating.FloatingView;
import com.lorlanex.android.tiku.common.ui.flowlayout.FlowLayout;
import com.lorlanex.android.tiku.common.ui.flowlayout.KnowledgeFlowLayout;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.KnowledgesProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.RichText;
import com.lorlanex.android.tiku.model.wrapper.BaseWrapper;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.PlayViewLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 试题解析（详情）
 */
public class SolutionAnalysisLayout extends LinearLayout {

    private static final String TAG = "SolutionAnalysisLayout";
    /**
     * Bound views are filled by ButterKnife.bind in init from view_analysis, so they are null
     * before init runs.
     */
    @BindView(R.id.llyt_analysis)
    SolutionAnalyzeTextView llytAnalysis;
    @BindView(R.id.gv_img_analysis)
    SuperGridView gvImgAnalysis;
    @BindView(R.id.rlyt_video_analysis)
    RelativeLayout rlytVideoAnalysis;
    @BindView(R.id.llyt_knowledges_title)
    SolutionChoiceTextView llytKnowledgesTitle;
    @BindView(R.id.kflyt_knowledges)
    KnowledgeFlowLayout kflytKnowledges;
    @BindView(R.id.pvlyt_audio_analysis)
    PlayViewLayout playViewLayout;
    @BindView(R.id.tv_ad_image)
    ImageView mTVAdImage;
    @BindView(R.id.tv_ad_description)
    TextView tv_ad_description;


    /**
     * Wrapper from the last setModel call; it is null until then. The stop-audio handler treats
     * null as a mismatch, and showKnowledges writes into it.
     */
    private BaseWrapper mWrapper;
    private Question.Topic topic;
    /**
     * Box id that the video click handler parses with Long.valueOf to build the permission key, so
     * it must be numeric text when a video is tapped.
     */
    private String mBoxId;
    private Context mContext;//上下文
    /**
     * Popup around the current knowledge-point dialog; each tag tap puts a new instance here.
     */
    private PopupWindow mPopupWindow;

    /**
     * Media lists of the current model; a null or empty list hides its section.
     */
    private List<RichText> mImages;
    private List<RichText> mAudios;
    private List<RichText> mVideos;

    /**
     * Question id of the current model, compared with the ids in stop-audio messages and passed to
     * KnowledgesProxy.
     */
    private long mQId;
    /**
     * Items rendered by the knowledge flow layout are the KnowledgePoint objects given to
     * showKnowledges, which is what lets this cast hold.
     */
    private FlowLayout.OnItemClickListener knowledgesClickListener = new FlowLayout.OnItemClickListener() {
        @Override
        public void onItemClick(Object item) {
            KnowledgePoint point = (KnowledgePoint) item;
            showKpWindow(point);
        }
    };

    /**
     * Plays the selected video unless a stored permission locks it. Playback is allowed by
     * default. It is decided by the first PermissionTwo with lock type 1, and only when a
     * permission record exists and its top-level flag is null or false. Example: the flag is false
     * and the entries have lock types 2 then 1, with the second holding false; start becomes
     * false, so an activation message is posted instead of playing.
     */
    private View.OnClickListener onVideoClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            RichText richText = getVideo();
            if (richText == null) {
                ToastUtils.showShort(getContext(), "未找到视频资源。。。");
                // Tracking is recorded before this early return too, so the tap is counted even
                // when no video is found.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            boolean start = true;
            // The key joins the current user id with the numeric box id, so permissions are looked
            // up per user and box.
            String key = StringUtils.intToString(UserHelper.getUserId(getContext()), Long.valueOf(mBoxId));
            Permission permission = PermissionStorage.getInstance().getPermission(key);

            if (permission != null) {
                if (permission.getPermisson() == null || permission.getPermisson() == false) {
                    List<PermissionTwo> twoList = permission.getPermissionTwos();
                    if (twoList != null) {
                        for (int i = 0; i < twoList.size(); i++) {
                            PermissionTwo two = twoList.get(i);
                            if (two.getLock_type() == 1) {
                                // Only the first lock-type-1 entry counts; the loop stops there.
                                start = two.getPermission();
                                break;
                            }
                        }
                    }
                }
            }

            //有权限则播放视频，否则提示激活
            if (start) {
                // The context is cast to Activity, so this layout must sit inside an Activity for
                // playback to open.
                ActUtils.toVideoPlayerAct((Activity) getContext(), false, "", richText.name, 1, richText.url);
            } else {
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO));
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Grid taps are only recorded for analytics; no image preview is opened.
     */
    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    public SolutionAnalysisLayout(Context context) {
        this(context, null);
    }

    public SolutionAnalysisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    public SolutionAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Dismisses only a popup that exists and is showing, so repeated close messages have no
     * effect.
     */
    private void dismissKpWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Prefers the first item of type m3u8 and otherwise falls back to the first item. For example,
     * an mp4 followed by an m3u8 returns the second. The click handler that calls it is attached
     * only when showVideoAnalysis found at least one video.
     */
    private RichText getVideo() {
        if (mVideos.size() == 0) {
            return null;
        }
        for (RichText richText : mVideos) {
            if ("m3u8".equals(richText.type)) {
                return richText;
            }
        }
        return mVideos.get(0);
    }

    /**
     * Inflation comes before ButterKnife.bind because binding looks views up by id under this
     * layout. The EventBus registration here pairs with the unregister in onDetachedFromWindow.
     */
    private void init(Context context) {
        mContext = context;
        //加载布局，填充View
        LayoutInflater.from(context).inflate(R.layout.view_analysis, this, true);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initAd();
    }

    private void initAd() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers CommonMessage here on the main thread. For the stop-audio message,
     * playback stops in three cases: the message's question id differs from mQId or no model is
     * set; its topic id differs from the current topic or no topic is set; or it carries neither
     * id. Example: id 5 with mQId 5 and no tid leaves the audio playing.
     */
    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
                dismissKpWindow();
                break;
            case TO_LAYOUT_STOP_AUDIO:
                // The ids are read as Long, so senders must store Long values under these keys or
                // the cast throws ClassCastException.
                Long qId = (Long) msg.get("id");
                if (qId != null) {
                    if (mWrapper == null || mQId != qId.longValue()) {
                        if (playViewLayout != null) {
                            playViewLayout.stop();
                        }
                    }
                }

                Long tId = (Long) msg.get("tid");
                if (tId != null) {
                    Long tId_ = (Long) msg.get("tid");
                    if (topic == null || topic.id != tId_.longValue()) {
                        if (playViewLayout != null) {
                            playViewLayout.stop();
                        }
                    }
                }

                // A message that names no question and no topic stops playback regardless of the
                // current model.
                if (tId == null && qId == null) {
                    if (playViewLayout != null) {
                        playViewLayout.stop();
                    }
                }

                break;
        }
    }

    /**
     * Fills the layout from a question wrapper, taking the media lists from its question. A null
     * argument makes the call do nothing, and the previous content stays. All fields are assigned
     * before the show steps because those steps read mImages, mVideos, mAudios, mQId and topic.
     */
    public void setModel(Question.Topic topic, QuestionWrapper wrapper, String tBoxId) {
        if (wrapper == null || topic == null) {
            return;
        }

        mWrapper = wrapper;
        this.topic = topic;
        mBoxId = tBoxId;

        Question question = wrapper.question;
        mImages = question.pics;
        mAudios = question.mp3s;

        mVideos = question.videos;
        mQId = wrapper.questionId;

        //展示文字解析
        showTextAnalysis();
        //展示图片解析
        showImageAnalysis();
        //展示视频解析
        showVideoAnalysis();
        //展示音频解析
        showAudioAnalysis();
        //展示知识点
        showKnowledgesInner(wrapper);
    }

    /**
     * Same flow for a SolutionWrapper, whose media lists and question id sit directly on the
     * wrapper.
     */
    public void setModel(Question.Topic topic, SolutionWrapper wrapper, String boundsBoxId) {
        if (wrapper == null || topic == null) {
            return;
        }

        mWrapper = wrapper;
        this.topic = topic;
        mBoxId = boundsBoxId;

        mImages = wrapper.pic;
        mAudios = wrapper.mp3;
        mVideos = wrapper.video;
        mQId = wrapper.qId;

        //展示文字解析
        showTextAnalysis();
        //展示图片解析
        showImageAnalysis();
        //展示视频解析
        showVideoAnalysis();
        //展示音频解析
        showAudioAnalysis();
        //展示知识点
        showKnowledgesInner(wrapper);
    }

    /**
     * Shows the banner image, with a click-through and an optional description, when the banner
     * reports itself available. It returns early if the hosting Activity is finishing or the image
     * view is unbound. Any exception during loading or setup is logged instead of propagated. The
     * description view is touched only when the text is non-empty.
     */
    public void showAd(final Banner banner) {
        if(((Activity) getContext()).isFinishing()){
            return;
        }
        if (mTVAdImage == null) {
            return;
        }

        if (banner.isAvailable()) {
            try {
                DrawableRequestBuilder requestBuilder = Glide.with(getContext()).load(banner.path);
                requestBuilder.placeholder(R.mipmap.report_banner_default);
                requestBuilder.into(mTVAdImage);

                mTVAdImage.setVisibility(View.VISIBLE);
                mTVAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Banner.jumpByBanner((Activity) getContext(), banner, "试题解析", "试题解析", null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                if (!TextUtils.isEmpty(banner.description)) {
                    tv_ad_description.setVisibility(View.VISIBLE);
                    tv_ad_description.setText(banner.description);
                }
            } catch (Exception e) {
                YLog.error(this, "showAd: ", e);
            }
        }
    }

    /**
     * 知识点解析弹窗
     */
    private void showKpWindow(KnowledgePoint point) {
        // Builds a full-screen popup around a knowledge-point dialog, centered over the analysis
        // view, and posts a message that it opened. When the dialog reports it is no longer
        // floating, a popup-gone message is posted and the popup is dismissed.
        FloatingKnowledgePointDialogView dialogView = new FloatingKnowledgePointDialogView(getContext());
        dialogView.setDetail(0, SolutionDataConverter.convertKnowledgePoint(point)).appear();
        dialogView.showRating(false);//隐藏评分

        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogView.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean b) {
                if (!b) {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setContentView(dialogView);
        mPopupWindow.showAtLocation(llytAnalysis, Gravity.CENTER, 0, 0);

        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    /**
     * Public so that a KnowledgesProxy can deliver points fetched later. It stores the list on
     * mWrapper, so setModel must have run first. A null or empty list hides the title and the
     * tags. Otherwise the title text is cleared, the heading is set and the tags are rendered with
     * the tap listener.
     */
    public void showKnowledges(List<KnowledgePoint> pointList) {
        mWrapper.knowledges = pointList;
        //展示知识点
        if (pointList == null || pointList.size() == 0) {
            llytKnowledgesTitle.setVisibility(GONE);
            kflytKnowledges.setVisibility(GONE);
        } else {
            llytKnowledgesTitle.setText("");
            llytKnowledgesTitle.setTitle(getResources().getString(R.string.knowledge_points));
            kflytKnowledges.render(mWrapper.knowledges);
            kflytKnowledges.setOnItemClickListener(knowledgesClickListener);
        }
    }

    /**
     * 展示文字解析
     */
    private void showTextAnalysis() {
        // A topic without analysis text shows a placeholder string.
        String analysis = StringUtils.isEmpty(topic.analysis_text) ? getResources().getString(R.string.analysis_is_null) : topic.analysis_text;
        llytAnalysis.setIcon(R.mipmap.icon_question_analyze);
        llytAnalysis.setTitle(getResources().getString(R.string.reference_analysis));
        llytAnalysis.setText(new ContentProxy(analysis));
    }

    /**
     * 展示图片解析
     */
    private void showImageAnalysis() {
        if (mImages == null || mImages.size() == 0) {
            gvImgAnalysis.setVisibility(GONE);
        } else {
            GvAdapter adapter = new GvAdapter(mImages);
            gvImgAnalysis.setAdapter(adapter);
            gvImgAnalysis.setOnItemClickListener(gvItemClickListener);
        }
    }

    /**
     * 展示视频解析
     */
    private void showVideoAnalysis() {
        // The video entry becomes tappable only when there is at least one video.
        if (mVideos == null || mVideos.size() == 0) {
            rlytVideoAnalysis.setVisibility(GONE);
        } else {
            rlytVideoAnalysis.setOnClickListener(onVideoClickListener);
        }
    }

    /**
     * 展示音频解析
     */
    private void showAudioAnalysis() {
        if (mAudios == null || mAudios.size() == 0) {
            playViewLayout.setVisibility(GONE);
        } else {
            // Only the first audio item is played. An empty URL shows an error toast and leaves
            // the player without a URL.
            RichText richText = mAudios.get(0);
            if (StringUtils.isEmpty(richText.url)){
                ToastUtils.show(getContext(), getResources().getString(R.string.play_audio_error), 0);
                return;
            }
            playViewLayout.setPlayUrl(richText.url);
        }
    }

    /**
     * 展示知识点解析
     */
    private void showKnowledgesInner(BaseWrapper wrapper) {
        // With no points on the wrapper, one KnowledgesProxy keyed by the question id is created
        // per wrapper and reused, and this layout is added to it so results can arrive later; with
        // points, they are shown now.
        List<KnowledgePoint> pointList = wrapper.knowledges;
        if (pointList == null || pointList.size() == 0) {
            if (wrapper.knowledgesProxy == null) {
                wrapper.knowledgesProxy = new KnowledgesProxy(mQId);
            }

            wrapper.knowledgesProxy.addView(SolutionAnalysisLayout.this);
        } else {
            showKnowledges(pointList);
        }
    }

    //图片Adapter
    private class GvAdapter extends BaseAdapter {

        /**
         * Keeps the given list itself, so the count and the items follow that list as it stands.
         */
        private List<RichText> data;

        public GvAdapter(List<RichText> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RichText getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given. The item layout's root is cast straight to ImageView
            // below, so it must be one.
            View view = convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.item_analysis_gv, parent, false) : convertView;
            RichText item = data.get(position);

            //使用Glide加载
            DrawableRequestBuilder requestBuilder = Glide.with(mContext).load(item.url);
            requestBuilder.placeholder(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
            requestBuilder.into((ImageView) view);
            return view;

        }
    }
}
