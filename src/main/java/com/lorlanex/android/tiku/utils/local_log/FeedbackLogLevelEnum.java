package com.lorlanex.android.tiku.utils.local_log;

/** Why a log is sent: the user's own feedback. */
public enum FeedbackLogLevelEnum {
    /**
     * Its name() is sent as the "level" form field.
     */
    FEEDBACK
}
