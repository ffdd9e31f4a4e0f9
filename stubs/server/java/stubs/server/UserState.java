/* Stand-in for the maker's API server: what one user (named by the token) has sent so far. */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserState {
    /** One judged question: when, which box, the outcome (1 right, 0 wrong, 2 not judged). */
    static class Done {
        final long time;
        final long box;
        final long qid;
        final int state;

        Done(long time, long box, long qid, int state) {
            this.time = time;
            this.box = box;
            this.qid = qid;
            this.state = state;
        }
    }

    final String passport;
    /** The user's id: the token when it is a number, else as the app reports it (device upload, forecast). */
    long uid;
    final Set<Long> bought = new HashSet<>();
    /** topic id -> the last TopicAnswer. */
    final Map<Long, Map<String, Object>> lastAnswer = new HashMap<>();
    /** question id -> the outcome of its last answer. */
    final Map<Long, Integer> done = new LinkedHashMap<>();
    final Set<Long> seen = new HashSet<>();
    final List<Done> log = new ArrayList<>();
    final Set<String> days = new LinkedHashSet<>();
    final LinkedHashSet<Long> wrong = new LinkedHashSet<>();
    final LinkedHashSet<Long> destroyed = new LinkedHashSet<>();
    final LinkedHashSet<Long> favourites = new LinkedHashSet<>();
    final Map<Long, Map<String, Object>> homeworkSheets = new LinkedHashMap<>();
    final List<Map<String, Object>> paperSheets = new ArrayList<>();
    final Set<Long> likes = new HashSet<>();
    final Map<Long, Long> durations = new HashMap<>();
    /** Brush challenges: {time, box, right answers in a row}. */
    final List<long[]> brush = new ArrayList<>();
    final Map<Long, Double> forecasts = new HashMap<>();
    final Set<Long> readMessages = new HashSet<>();
    final Set<String> wechatBinds = new HashSet<>();
    /** device id -> {deviceInfo, secInfo, time}. */
    final Map<String, Map<String, Object>> devices = new HashMap<>();
    String secondCategory = "";
    /** {lesson id, when} of the last lesson the user played. */
    long[] lastLesson;

    UserState(String passport) {
        this.passport = passport;
        long id;
        try {
            id = Long.parseLong(passport);
        } catch (NumberFormatException e) {
            id = passport.hashCode() & 0x7fffffffL;
        }
        this.uid = id;
    }

    String name() {
        return "学员" + (passport.length() > 4 ? passport.substring(passport.length() - 4) : passport);
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    void practisedAt(long time) {
        days.add(day(time));
    }
}
