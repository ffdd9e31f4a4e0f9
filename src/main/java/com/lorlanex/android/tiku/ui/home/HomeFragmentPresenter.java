/*
 * Loads the home dashboard for one exam category and question box, and fills each question box's
 * card with its last-practised chapter. getPageModel starts every section source at once, keeps
 * their fixed order, drops empty ones and hands one HomePageModel to the view. It also sends a
 * separate request for the user's open id. getChapterRecord takes a card built by chapterRecords,
 * reads the stored record of its box, then fetches the chapter list and the progress, and fills
 * the card in place. Every result reaches the view through run, with one success and one failure
 * callback.
 */
package com.lorlanex.android.tiku.ui.home;

import android.content.Context;

import com.edu24.data.server.IServerApi;
import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageModel;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.util.Pair;
import rx.Observable;

/**
 * Builds the home page as (view type, items) sections in the order of {@link HomePageModel}: 1 the chapter record
 * of each question box of the exam (one item: the list), 2 the feature tiles (one item: the list), 3 the study
 * figures, 4 the activities (one item: the list), 5 the banners (one item: the list), 6 the live classes (one item:
 * the list), 7 the group-buy materials (one item each), 8 the course goods (one item each). A section whose data is
 * empty or fails to load is left out.
 */
public class HomeFragmentPresenter<V extends HomeFragmentContract.IHomeFragmentMvpView> extends RxMvpPresenter<V>
        implements HomeFragmentContract.IHomeFragmentMvpPresenter<V> {

    private final Context context;
    private final IJApi jApi;
    private final ITikuApi tikuApi;
    private final IServerApi serverApi;

    public HomeFragmentPresenter(Context context, IJApi jApi, ITikuApi tikuApi, IServerApi serverApi,
            SimpleDiskLruCache cache) {
        // Keeps the application context rather than the one passed in, so a long request does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        this.jApi = jApi;
        this.tikuApi = tikuApi;
        this.serverApi = serverApi;
    }

    @Override
    public void getPageModel(String authorization, long boxId, int categoryId, String appId, boolean isRefresh) {
        // Sections go into this list in display order. concatEager subscribes to all of them at
        // once but emits in list order, so a slow request never reorders the page.
        List<Observable<Pair<Integer, List<?>>>> sections = new ArrayList<>();
        // chapterRecords runs right here on the calling thread. Its cards carry only box data
        // until getChapterRecord fills them.
        sections.add(Observable.just(section(1, one(chapterRecords(categoryId)))));
        // The feature source is not wrapped in optional, so an error from it fails the whole page
        // instead of dropping one section.
        sections.add(Observable.create(new HomeFragmentPresenterGetPageModelFeatureObservableClosure(
                ChannelUtils.getChannel(context))).map(features -> section(2, one(features))));
        // The report is a single object, so it becomes a one-item list. A null body gives null
        // items, and the filter below drops the section.
        sections.add(optional(checked(jApi.getHomeReport(authorization, categoryId, boxId))
                .map(res -> section(3, res.getData() == null ? null : Collections.singletonList(res.getData())))));
        sections.add(optional(list(jApi.getHomeActivities(categoryId)).map(list -> section(4, one(list)))));
        sections.add(optional(checked(tikuApi.getTikuBanner("1", String.valueOf(categoryId), "1"))
                .map(res -> section(5, one(res.getData())))));
        // An unsuccessful reply yields null items, which the filter below removes, just as
        // optional does for a thrown error.
        sections.add(optional(serverApi.getGoodsLiveList(authorization, categoryId)
                .map(res -> section(6, res.isSuccessful() ? one(res.getData()) : null))));
        // Materials and goods give one item per entry rather than one item holding the whole list,
        // so each entry gets its own row.
        sections.add(optional(checked(tikuApi.getMaterialActivities(authorization, categoryId))
                .map(res -> section(7, res.getData() == null ? null : res.getData().getList()))));
        sections.add(optional(serverApi.getGoodsGroupList(authorization, categoryId)
                .map(res -> section(8, res.isSuccessful() ? res.getData() : null))));
        // toList waits for every section. A pair with null or empty items is skipped, including
        // the (0, null) pair of a failed optional section. Example: if the banners fail and the
        // other sections have data, the model holds the types 1, 2, 3, 4, 6, 7 and 8.
        Observable<HomePageModel> page = Observable.concatEager(sections).toList().map(list -> {
            List<Pair<Integer, List<?>>> pairs = new ArrayList<>();
            for (Pair<Integer, List<?>> pair : list) {
                if (pair.second != null && !pair.second.isEmpty()) {
                    pairs.add(pair);
                }
            }
            HomePageModel model = new HomePageModel();
            model.setPairs(pairs);
            return model;
        });
        // Every page delivered passes true for requestAssist.
        run(page, model -> getMvpView().onGetPageModelSuccess(model, true),
                e -> getMvpView().onGetPageModelFailure(e));
        // An empty or null open id is not reported, and an error from this request is dropped
        // without telling the view.
        run(data(tikuApi.getOpenId(authorization)), openId -> {
            if (openId != null && !openId.isEmpty()) {
                getMvpView().onGetOpenId(openId);
            }
        }, e -> { });
    }

    @Override
    public void getChapterRecord(String authorization, final HomeChapterRecordModel model) {
        // The stored record of the card's box names the tech and chapter practised last. If there
        // is no record, or its chapter id is 0 or less, the card is answered with its chapter
        // cleared and no network call.
        final ChapterHomeworkRecord record = EduPrefStore.getChapterHomeworkRecord(context, model.getBoxId());
        if (record == null || record.chapterId <= 0) {
            model.setChapterId(0);
            model.setChapterName(null);
            // answered after the card's layout pass, as a fetched record is
            run(Observable.just(model), m -> getMvpView().onGetChapterRecordSuccess(m),
                    e -> getMvpView().onGetChapterRecordFailure(e));
            return;
        }
        final long boxId = model.getBoxId();
        // The chapters of the box and tech are fetched first, then the progress of the recorded
        // chapter. An error in either call goes to onGetChapterRecordFailure and leaves the card
        // unchanged.
        Observable<HomeChapterRecordModel> filled = list(tikuApi.getChapters(authorization, String.valueOf(boxId),
                String.valueOf(record.techId), "0"))
                .flatMap(chapters -> checked(tikuApi.getProgress(authorization, boxId, record.techId, 1,
                        String.valueOf(record.chapterId))).map(progress -> {
                            Chapter chapter = null;
                            // The scan has no break, so the last chapter with a matching id wins.
                            // If the chapter is missing from the list, the name stays null and the
                            // card shows its empty state.
                            for (Chapter c : chapters) {
                                if (c.getId() != null && c.getId() == record.chapterId) {
                                    chapter = c;
                                }
                            }
                            // The progress map is keyed by chapter id, and the first entry of the
                            // array counts as done. Example: counts {12, …} with a question total
                            // of 40 give doneCount 12 and totalCount 40.
                            int[] counts = progress.getData() == null ? null : progress.getData().get(record.chapterId);
                            // The card passed in is filled in place, so any holder of the same
                            // object sees the new values.
                            model.setChapterId(record.chapterId);
                            model.setChapterName(chapter == null ? null : chapter.getName());
                            model.setTotalCount(chapter == null || chapter.getQuestion_total() == null ? 0
                                    : chapter.getQuestion_total());
                            model.setDoneCount(counts == null || counts.length == 0 ? 0 : counts[0]);
                            return model;
                        }));
        run(filled, result -> getMvpView().onGetChapterRecordSuccess(result),
                e -> getMvpView().onGetChapterRecordFailure(e));
    }

    /** One card per question box of the exam, the chapter details filled in later by getChapterRecord. */
    private List<HomeChapterRecordModel> chapterRecords(int categoryId) {
        List<HomeChapterRecordModel> records = new ArrayList<>();
        List<QuestionBox> boxes = EduPrefStore.getInstance().getQuestionBoxes(context, categoryId);
        if (boxes != null) {
            for (QuestionBox box : boxes) {
                HomeChapterRecordModel record = new HomeChapterRecordModel();
                // A missing id becomes 0 rather than failing the list.
                record.setBoxId(box.getId() == null ? 0 : box.getId());
                record.setBoxName(box.getName());
                record.setCategoryId(box.getCategory_id() == null ? 0 : box.getCategory_id());
                records.add(record);
            }
        }
        return records;
    }

    private static Pair<Integer, List<?>> section(int type, List<?> items) {
        return new Pair<Integer, List<?>>(type, items);
    }

    /** A section whose single item is the whole list (null when the list is empty). */
    private static List<?> one(List<?> list) {
        // Example: three banners give one item that holds all three.
        return list == null || list.isEmpty() ? null : Collections.singletonList(list);
    }

    /** A section that may fail without failing the page. */
    private static Observable<Pair<Integer, List<?>>> optional(Observable<Pair<Integer, List<?>>> section) {
        // Any error becomes a type 0 pair with null items, which the filter in getPageModel
        // removes, so the other sections still show.
        return section.onErrorReturn(e -> section(0, null));
    }
}
