/*
 * Reads and writes app-wide boolean flags, a set of live-section ids and a Gson-serialized
 * mock-exam cache in one private SharedPreferences file named "pref_store". Callers reach it
 * through the single eagerly created instance. Writes use apply, so later reads see them at once
 * while the disk write happens in the background.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.MockExamCache;

import java.util.HashSet;
import java.util.Set;

/** App-wide flags: privacy policy, guides shown, live sections already announced, submitted mock exams. */
public class PrefStore {

    private static final PrefStore INSTANCE = new PrefStore();

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    /**
     * The file is fetched from the application object on each call rather than kept in a field, so
     * TikuApp.getInstance() must be non-null by the first read or write.
     */
    private SharedPreferences sp() {
        return TikuApp.getInstance().getSharedPreferences("pref_store", Context.MODE_PRIVATE);
    }

    public boolean isPolicyAgreed() {
        return sp().getBoolean("policy_agreed", false);
    }

    public void setPolicyAgreed(boolean agreed) {
        sp().edit().putBoolean("policy_agreed", agreed).apply();
    }

    /** whether the brush-rank guide was shown */
    public boolean isBrushRankGuideShown() {
        return sp().getBoolean("brush_rank_guide", false);
    }

    public void setBrushRankGuideShown() {
        sp().edit().putBoolean("brush_rank_guide", true).apply();
    }

    /** whether the video guide was shown */
    public boolean isVideoGuideShown() {
        return sp().getBoolean("video_guide", false);
    }

    public void setVideoGuideShown() {
        sp().edit().putBoolean("video_guide", true).apply();
    }

    public Set<String> getShownLiveSectionIds() {
        // Returns a copy, because the set that SharedPreferences hands back must not be modified;
        // callers may change the result and store it again with setShownLiveSectionIds.
        return new HashSet<>(sp().getStringSet("shown_live_sections", new HashSet<String>()));
    }

    /**
     * Stores the set as given; passing an empty set clears the record of announced sections.
     */
    public void setShownLiveSectionIds(Set<String> ids) {
        sp().edit().putStringSet("shown_live_sections", ids).apply();
    }

    public MockExamCache getMockExamCache(Context context) {
        String value = sp().getString("mock_exam_cache", "");
        // A missing or empty value yields null rather than an empty cache, so callers must check
        // for null.
        return TextUtils.isEmpty(value) ? null : new Gson().fromJson(value, MockExamCache.class);
    }

    public void saveMockExamCache(Context context, MockExamCache cache) {
        // Replaces the whole stored cache with the JSON of the given object, which
        // getMockExamCache parses back.
        sp().edit().putString("mock_exam_cache", new Gson().toJson(cache)).apply();
    }
}
