package com.lorlanex.android.tiku.common.ui.question;

import com.lorlanex.android.tiku.model.Question;

/** One option of a choice question as an option view shows it: its place, the question type and how it is marked. */
public class OptionWrapper {

    /** Question type of the topic the option belongs to. */
    public int qtype;
    /** Place of the option (0 is A). */
    public int index;
    /** One of OptionView's ISRIGHT_* marks. */
    public int isRight;
    /**
     * The option's own data. Example: index 2 is option C.
     */
    public Question.Option option;
}
