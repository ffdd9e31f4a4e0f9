/* Stand-in for the maker's API server: what all users share (exercises, comments, answer counts, sign-ups, groups). */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class World {
    private long seq = 100000;
    /** exercise id -> {id, name, question_id_list, box, material}. */
    final Map<Long, Map<String, Object>> homeworks = new HashMap<>();
    /** topic id -> {answers, right answers} of all users. */
    final Map<Long, int[]> stats = new HashMap<>();
    /** question comments, oldest first (with "qid" and "passport" kept beside the app's fields). */
    final List<Map<String, Object>> comments = new ArrayList<>();
    final List<Map<String, Object>> bugs = new ArrayList<>();
    /** mock sign-ups: {id, passport, mockId, mockExamId, categoryId, secondCategory, applyStatus, score, ...}. */
    final List<Map<String, Object>> mockApplies = new ArrayList<>();
    /** live id -> tokens of the users who booked it. */
    final Map<Long, Set<String>> liveBookings = new HashMap<>();
    /** WeChat open id -> activity id -> the group the user opened. */
    final Map<String, Map<Long, Map<String, Object>>> groups = new HashMap<>();
    final List<Map<String, Object>> goodsComments = new ArrayList<>();
    /** the users' feedback (text fields, the attached log's name and size). */
    final List<Map<String, Object>> feedbacks = new ArrayList<>();

    long next() {
        return ++seq;
    }

    Set<String> bookings(long liveId) {
        Set<String> s = liveBookings.get(liveId);
        if (s == null) {
            s = new LinkedHashSet<>();
            liveBookings.put(liveId, s);
        }
        return s;
    }

    Map<Long, Map<String, Object>> groupsOf(String openId) {
        Map<Long, Map<String, Object>> g = groups.get(openId);
        if (g == null) {
            g = new LinkedHashMap<>();
            groups.put(openId, g);
        }
        return g;
    }
}
