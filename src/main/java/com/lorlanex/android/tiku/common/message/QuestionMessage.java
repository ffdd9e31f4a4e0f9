/*
 * Pairs one of two Type values, given at construction in a public field, with the inherited named
 * values.
 */
package com.lorlanex.android.tiku.common.message;

/** EventBus message to the question panels. */
public class QuestionMessage extends BaseMessage {

    public enum Type {
        bottom_show_answer,
        more_auto_show_answer
    }

    public Type type;

    public QuestionMessage(Type type) {
        this.type = type;
    }
}
