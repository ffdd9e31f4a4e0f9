/*
 * Keeps one shared instance whose two calls each write a single info line to the Android log under
 * the TikuStat tag, naming the test, its exam and subject as id/name pairs and the question count;
 * submitTest adds the duration in seconds.
 */
package com.lorlanex.android.tiku.utils;

import android.util.Log;

/** Records when a test (exercise or paper) starts and is submitted, with its exam, subject, time and size. */
public class TikuStatAgent {
    public static final TikuStatAgent INSTANCE = new TikuStatAgent();
    private static final String TAG = "TikuStat";

    /**
     * Private, so the INSTANCE field is the only object.
     */
    private TikuStatAgent() {
    }

    public void startTest(String testName, String examName, String examId, String subjectName, String subjectId,
                          int questionCount) {
        Log.i(TAG, "startTest " + testName + " exam=" + examId + "/" + examName + " subject=" + subjectId + "/"
                + subjectName + " questions=" + questionCount);
    }

    public void submitTest(String testName, String examName, String examId, String subjectName, String subjectId,
                           long durationSeconds, int questionCount) {
        Log.i(TAG, "submitTest " + testName + " exam=" + examId + "/" + examName + " subject=" + subjectId + "/"
                + subjectName + " seconds=" + durationSeconds + " questions=" + questionCount);
    }
}
