package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.dataloader.base.BaseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/** Loads exam categories, question boxes, the user's box permissions and paper lists. */
public class CourseDataLoader extends BaseDataLoader {

    /**
     * The single shared loader. This class keeps no fields of its own, so every screen can use it.
     */
    private static final CourseDataLoader INSTANCE = new CourseDataLoader();

    public static CourseDataLoader getInstance() {
        return INSTANCE;
    }

    private static ITikuApi tiku() {
        return ApiFactory.getInstance().getTikuApi();
    }

    /**
     * Passes the response's data on unchanged. A null data field reaches the handler as
     * DATA_EMPTY.
     */
    private static <T> Func1<DataRes<T>, Object> data() {
        return new Func1<DataRes<T>, Object>() {
            @Override
            public Object call(DataRes<T> res) {
                return res.getData();
            }
        };
    }

    /** The exam categories (all levels, flat) of the app (empty appId: of every app): List<Categories>. */
    public void loadCategories(Context context, IEnvironment env, IBaseLoadHandler handler, String appId) {
        request(env, tiku().getCategories(appId), data(), handler);
    }

    /** The question boxes of the categories (comma list of ids): List<QuestionBox>. */
    public void getQuestionBoxList(Context context, IEnvironment env, IBaseLoadHandler handler, String categoryIds) {
        request(env, tiku().getQuestionBoxes(categoryIds), data(), handler);
    }

    /**
     * The user's permissions on the boxes (params: token, box_ids): List<Permission>, also saved in
     * PermissionStorage.
     */
    public void getPermissionList(Context context, IEnvironment env, IBaseLoadHandler handler,
            Map<String, String> params) {
        // An absent or empty token falls back to the signed-in user's passport.
        request(env, tiku().getPermissions(passport(context, params.get("token")), params.get("box_ids")),
                new Func1<DataRes<List<Permission>>, Object>() {
                    @Override
                    public Object call(DataRes<List<Permission>> res) {
                        List<Permission> permissions = res.getData();
                        // Only a non-null list is saved. A null list leaves the stored permissions
                        // untouched and goes on as DATA_EMPTY.
                        if (permissions != null) {
                            PermissionStorage.getInstance().savePermissions(permissions);
                        }
                        return permissions;
                    }
                }, handler);
    }

    /** A page of a box's papers (params: token, boxId, paper_type, from, rows): List<PaperInfo>. */
    public void getPaperList(Context context, IEnvironment env, IBaseLoadHandler handler, Map<String, String> params) {
        // Works on a copy, so the caller's map keeps its "token" entry.
        Map<String, String> query = new HashMap<>(params);
        String passport = passport(context, query.remove("token"));
        if (passport != null) {
            query.put("passport", passport);
        }
        // Drops every entry whose value is null, such as an unset from or rows. For example,
        // {token: null, boxId: "7"} is sent as {boxId: "7", passport: <signed-in user's>}, or just
        // {boxId: "7"} with nobody signed in.
        query.values().removeAll(Collections.singleton((String) null));
        request(env, tiku().getPapers(query), data(), handler);
    }
}
