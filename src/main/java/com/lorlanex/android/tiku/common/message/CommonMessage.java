/*
 * Adds a Type to the inherited named values; receivers switch on type, and any extra data travels
 * through put.
 */
package com.lorlanex.android.tiku.common.message;

/** The app-wide EventBus message; {@link #type} says what happened. */
public class CommonMessage extends BaseMessage {

    /**
     * The values are only labels here; nothing in this class acts on them.
     */
    public enum Type {
        ON_SWITCH_CATEGORY,
        ON_SWITCH_BOX,
        ON_SWITCH_QUESTION_BOX,
        ON_UPDATE_MATERIAL_LIST,
        ON_HOMEWORK_SUBMIT_SUCCESSFUL,
        SUBMIT_HOMEWORK,
        QUESTION_ANSWER_CARD_ITEM_JUMP,
        ON_QUESTION_FRAGMENT_GONE_INPUT,
        ON_QUESTION_FRAGMENT_SHOW_INPUT,
        ON_SHOW_COURSE_APPLY_DIALOG,
        SOLUTION_TIP_ACTIVATION_AIDEO,
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,
        SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE,
        TO_LAYOUT_STOP_AUDIO,
        ON_REMOVE_WRONG_QUESTION,
        ON_REMOVE_DONE_WRONG_QUESTION,
        ON_READ_ANNOUNCE,
        ON_READ_GOODS_COMMENT,
        ON_READ_QUESTION_COMMENT,
        ON_COMMIT_GOODS_COMMENT,
        ON_REFRESH_BRUSH_INFO,
        ON_FRESH_USER_HEADER,
        ON_SHARE_COURSE_WX_SUCCESS,
        START_RESELECT_BOX,
        ON_TO_LIVE_FRAGMENT,
        ON_DOWNLOAD_NEW_GIFT_SUCCESS,
        ON_DOWNLOAD_NEW_GIFT_FAILED
    }

    /**
     * Set by the constructor, but public and non-final, so any holder can read or reassign it
     * afterwards.
     */
    public Type type;

    public CommonMessage(Type type) {
        this.type = type;
    }
}
