package com.lorlanex.android.tiku.net;

/** Paths of server resources whose answers are handed around keyed by their URL (see CommonDataLoader.loadHomeworkData). */
public class DomainConfig {

    /**
     * Single eager instance. The paths are relative, with no leading '/', and serve as keys, so
     * renaming one changes the key.
     */
    private static final DomainConfig INSTANCE = new DomainConfig();

    /** An exercise's questions. */
    public final String homeworkInfoUrl = "tiku/homework/info";
    /** The user's answers to an exercise. */
    public final String homeworkAnswerUrl = "tiku/homework/answer";

    public static DomainConfig getInstance() {
        return INSTANCE;
    }
}
